/*
 * Hosts the swipeable intro that SplashActivity opens after accent selection. It is a ViewPager2
 * whose pages come from a ViewPagerAdapter built for the selected accent, with a page transformer
 * and a dots indicator bound to the same pager. Each page change recolors the system bars to match
 * that page. This activity is passed to the adapter as the AppIntroInterface, and its onDone
 * records that the intro was seen and moves on to onboarding.
 */
package com.zalbevik.rafiq.starting.app_intro;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;
import androidx.viewpager2.widget.ViewPager2;

import com.zalbevik.rafiq.R;
import com.zalbevik.rafiq.starting.onboarding.OnBoardingActivity;
import com.zalbevik.rafiq.utils.AccentManager;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

public class AppIntroActivity extends AppCompatActivity implements AppIntroInterface {

    private static final String TAG = "AppIntroActivity";
    /**
     * Full-screen overlay that stays hidden until onDone shows it while the next screen starts.
     */
    private FrameLayout loadingFrameLayout = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_intro);

        loadingFrameLayout = findViewById(R.id.intro_loading_framelayout);

        ViewPagerAdapter adapter = new ViewPagerAdapter(this, AccentManager.getSelectedAccent(this),
                this);
        ViewPager2 viewPager = findViewById(R.id.intro_pager);
        viewPager.setAdapter(adapter);
        viewPager.setPageTransformer(new ViewPagerTransformer());

        DotsIndicator dotsIndicator = findViewById(R.id.intro_dots_indicator);
        dotsIndicator.setViewPager2(viewPager);

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                changeStatusAndNavigationColors(position);
            }
        });
    }

    /**
     * Positions 1 and 2 use the second and third palettes; 0 and any other position fall to the
     * default, the first palette. Each change is guarded for Android M because
     * Context.getColor(int) needs API 23.
     */
    private void changeStatusAndNavigationColors(int position) {
        switch (position) {
            case 1:
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    getWindow().setStatusBarColor(getColor(R.color.intro_2_dark_color));
                    getWindow().setNavigationBarColor(getColor(R.color.intro_2_color));
                }
                break;
            case 2:
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    getWindow().setStatusBarColor(getColor(R.color.intro_3_dark_color));
                    getWindow().setNavigationBarColor(getColor(R.color.intro_3_color));
                }
                break;
            default:
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    getWindow().setStatusBarColor(getColor(R.color.intro_1_dark_color));
                    getWindow().setNavigationBarColor(getColor(R.color.intro_1_color));
                }
        }
    }

    @Override
    public void onDone() {
        loadingFrameLayout.setVisibility(View.VISIBLE);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getColor(R.color.loading_background_color));
            getWindow().setNavigationBarColor(getColor(R.color.loading_background_color));
        }
        // Persisting this flag makes SplashActivity skip the intro on later launches. apply()
        // writes asynchronously, which is enough because nothing here reads the flag back.
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putBoolean("app_intro_is_done", true).apply();

        startActivity(new Intent(AppIntroActivity.this, OnBoardingActivity.class));
        // Finishing removes the intro from the back stack, so Back from onboarding does not return
        // to it.
        finish();
    }
}
