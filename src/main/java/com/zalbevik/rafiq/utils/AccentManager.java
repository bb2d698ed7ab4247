/*
 * Reads the accent chosen in the default SharedPreferences and maps an accent string to its label
 * and icon resources. Any stored value other than the Saudi one counts as Egyptian, and so does a
 * missing one, so callers only ever get one of the two constants back.
 */
package com.zalbevik.rafiq.utils;

import android.content.Context;
import android.preference.PreferenceManager;

import com.zalbevik.rafiq.R;
import com.zalbevik.rafiq.brain.database.constants.Constants;

/**
 * The accent Rafiq speaks in, "egyptian" or "saudi", as the accent selection screen stored it
 * (Egyptian until one is chosen).
 */
public class AccentManager
{
    private static final String EGYPTIAN = "egyptian";
    private static final String SAUDI = "saudi";

    public static String getSelectedAccent(Context context)
    {
        String accent = PreferenceManager.getDefaultSharedPreferences(context)
                .getString(Constants.UserConstants.SELECTED_ACCENT, EGYPTIAN);
        // Unknown stored values, for example "gulf", also come back as EGYPTIAN, never as a third
        // accent.
        return SAUDI.equals(accent) ? SAUDI : EGYPTIAN;
    }

    public static int getSelectedAccentStringId(String selectedAccent)
    {
        // Calling equals on the constant means null or unknown input gets the Egyptian resources.
        return SAUDI.equals(selectedAccent) ? R.string.saudi_accent : R.string.egyptian_accent;
    }

    public static int getSelectedAccentDrawableId(String selectedAccent)
    {
        return SAUDI.equals(selectedAccent) ? R.drawable.ic_accent_saudi : R.drawable.ic_accent_egyptian;
    }
}
