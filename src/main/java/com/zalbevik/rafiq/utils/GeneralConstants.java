package com.zalbevik.rafiq.utils;

/**
 * Values shared by places that have no resources at hand.
 */
public class GeneralConstants
{
    // the same colour as colorPrimary in colors.xml
    private static final int RAFIQ_PRIMARY_COLOR = 0xFF1565C0;

    /**
     * An ARGB int with full alpha, ready for Paint.setColor.
     */
    public static int getRafiQPrimaryColorInt()
    {
        return RAFIQ_PRIMARY_COLOR;
    }
}
