package com.zalbevik.rafiq.starting.intro;

import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;

/**
 * A set-up wizard slide: its layout, the wizard it reports to, and a snackbar shown over it.
 */
public abstract class IntroSlideFragment extends Fragment {

    /**
     * Null until the wizard calls the setter; button listeners use it without a check.
     */
    protected IntroFragmentInterface mIntroFragmentInterface;

    protected IntroSlideFragment(int layoutId) {
        super(layoutId);
    }

    public void setIntroFragmentInterface(IntroFragmentInterface introFragmentInterface) {
        mIntroFragmentInterface = introFragmentInterface;
    }

    public void displaySnackBar(int stringRes) {
        // requireView throws once the view is gone, so call this only while the slide is shown.
        Snackbar.make(requireView(), stringRes, Snackbar.LENGTH_LONG).show();
    }
}
