package com.zalbevik.rafiq.main.fragments.how_to_use_fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalbevik.rafiq.R;
import com.zalbevik.rafiq.starting.intro.IntroSlideFragment;

/**
 * The set-up wizard's first slide: how to talk to Rafiq, and a button to the next slide.
 */
public class HowToUseFragment extends IntroSlideFragment {

    public HowToUseFragment() {
        super(R.layout.fragment_how_to_use);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The button must be in fragment_how_to_use, or findViewById returns null and this line
        // throws. mIntroFragmentInterface is read only when the button is tapped.
        view.findViewById(R.id.how_to_use_next_button).setOnClickListener(v -> mIntroFragmentInterface.onNextFABPressed());
    }
}
