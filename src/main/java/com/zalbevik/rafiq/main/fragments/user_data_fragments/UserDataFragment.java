package com.zalbevik.rafiq.main.fragments.user_data_fragments;

import androidx.fragment.app.Fragment;

import com.zalbevik.rafiq.starting.intro.IntroFragmentInterface;

/**
 * A set-up wizard slide that InitializationActivity creates but never adds; it shows nothing.
 */
public class UserDataFragment extends Fragment {

    /**
     * Null until setIntroFragmentInterface is called; this class never reads it.
     */
    private IntroFragmentInterface mIntroFragmentInterface;

    public void setIntroFragmentInterface(IntroFragmentInterface introFragmentInterface) {
        mIntroFragmentInterface = introFragmentInterface;
    }
}
