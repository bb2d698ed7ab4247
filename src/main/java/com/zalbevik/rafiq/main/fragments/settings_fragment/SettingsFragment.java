package com.zalbevik.rafiq.main.fragments.settings_fragment;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

/**
 * The preferences of one of the xml files it is made with (the settings, the accent
 * contribution), kept in the default preferences the app reads.
 */
public class SettingsFragment extends PreferenceFragmentCompat {

    private static final String PREFERENCES_RES = "preferences_res";

    /**
     * The resource goes in the arguments, not a field, so a fragment the system recreates still
     * finds it.
     */
    public static SettingsFragment newInstance(int preferencesRes) {
        SettingsFragment fragment = new SettingsFragment();
        Bundle arguments = new Bundle();
        arguments.putInt(PREFERENCES_RES, preferencesRes);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // requireArguments throws for a fragment made without newInstance.
        setPreferencesFromResource(requireArguments().getInt(PREFERENCES_RES), rootKey);
    }
}
