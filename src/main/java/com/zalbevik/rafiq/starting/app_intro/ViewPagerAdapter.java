/*
 * Builds one IntroFragment for each page, passing the page's text, art, background and button
 * label as arguments and giving it the AppIntroInterface to call. The constructor picks the text
 * array and button label from the accent. Any value other than the Saudi constant falls back to
 * Egyptian.
 */
package com.zalbevik.rafiq.starting.app_intro;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.zalbevik.rafiq.R;
import com.zalbevik.rafiq.analytics.FirebaseAnalyticsConstants;

/**
 * The three intro pages, worded in the selected accent. Only the last page shows the button that
 * ends the intro.
 */
public class ViewPagerAdapter extends FragmentStateAdapter {

    private static final int[] EGYPTIAN_TEXTS = {R.string.intro_1_egyptian, R.string.intro_2_egyptian, R.string.intro_3_egyptian};
    private static final int[] SAUDI_TEXTS = {R.string.intro_1_saudi, R.string.intro_2_saudi, R.string.intro_3_saudi};
    /**
     * Indexed by the same position as the text arrays, while getItemCount counts only mTexts. This
     * array must therefore be at least as long as the text arrays.
     */
    private static final int[] BACKGROUNDS = {R.color.intro_1_color, R.color.intro_2_color, R.color.intro_3_color};

    private final int[] mTexts;
    private final int mButtonId;
    private final AppIntroInterface mAppIntroInterface;

    public ViewPagerAdapter(@NonNull FragmentActivity fragmentActivity, String selectedAccent,
                            AppIntroInterface appIntroInterface) {
        super(fragmentActivity);
        boolean isSaudi = FirebaseAnalyticsConstants.AccentAnalytics.SAUDI.equals(selectedAccent);
        mTexts = isSaudi ? SAUDI_TEXTS : EGYPTIAN_TEXTS;
        mButtonId = isSaudi ? R.string.intro_lets_go_saudi : R.string.intro_lets_go_egyptian;
        mAppIntroInterface = appIntroInterface;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        Bundle args = new Bundle();
        // position runs from 0 to getItemCount() - 1; with three texts, position 2 is the last
        // page.
        args.putInt("text_id", mTexts[position]);
        args.putInt("image_id", R.drawable.intro_art);
        args.putInt("background_id", BACKGROUNDS[position]);
        // With three pages this is true only at position 2, so only that page shows the button.
        args.putBoolean("show_lets_go", position == getItemCount() - 1);
        args.putInt("button_id", mButtonId);

        IntroFragment introFragment = new IntroFragment();
        introFragment.setArguments(args);
        introFragment.setAppIntroInterface(mAppIntroInterface);
        return introFragment;
    }

    @Override
    public int getItemCount() {
        return mTexts.length;
    }
}
