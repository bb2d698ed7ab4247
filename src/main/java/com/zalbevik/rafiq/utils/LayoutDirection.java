/*
 * True when the context's current configuration lays views out right to left.
 */
package com.zalbevik.rafiq.utils;

import android.content.Context;
import android.view.View;

public class LayoutDirection
{
    public static boolean isRTL(Context context)
    {
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
}
