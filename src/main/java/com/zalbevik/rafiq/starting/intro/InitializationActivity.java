/*
 * Runs the initial setup slides on top of the AppIntro2 library: a how-to-use slide and a
 * permission slide. The library's skip, indicator and progress buttons are turned off, so
 * navigation goes through the IntroFragmentInterface callbacks the slides call. Page changes go to
 * handleLTR or handleRTL, which map the slide index for each layout direction, stop any playing
 * message and refresh the permission list. Setup ends in moveToMainActivity, reached through a
 * fragment's moveIntoApp or when the permission request returns. That method stores init_done, so
 * SplashActivity sends later launches straight to MainActivity.
 */
package com.zalbevik.rafiq.starting.intro;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.viewpager.widget.ViewPager;

import com.github.paolorotolo.appintro.AppIntro2;
import com.zalbevik.rafiq.R;
import com.zalbevik.rafiq.main.MainActivity;
import com.zalbevik.rafiq.main.fragments.how_to_use_fragment.HowToUseFragment;
import com.zalbevik.rafiq.main.fragments.user_data_fragments.UserDataFragment;
import com.zalbevik.rafiq.utils.LayoutDirection;

public class InitializationActivity extends AppIntro2 implements IntroFragmentInterface{

    private static final String TAG = "InitializationActivity";
    private static boolean isSnackBarShown = false;
    private boolean isInitStarted = false;
    private boolean isInitDone = false;
    private boolean isUserDataDone = false;
    private boolean isWelcomeMessageFinished = false;
    private boolean isPermissionMessageFinished = false;
    private boolean wasStopped = false;

    private HowToUseFragment mHowToUseFragment;
    private PermissionFragment mPermissionFragment;
    private UserDataFragment userDataFragment;

    private int mPosition = 0;
    private boolean startUpFragmentOpened = false;
    private boolean isFirstTime = true;
    private AudioManager mAudioManager;
    private MediaPlayer mMediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // All five are handed to AppIntro2 together with the permission slide's number below.
        String[] permissions = { Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.CALL_PHONE,
                Manifest.permission.CAMERA};

        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        isInitStarted = false;
        isInitDone = false;
        isUserDataDone = false;
        isWelcomeMessageFinished = false;
        isPermissionMessageFinished = false;
        wasStopped = false;
        startUpFragmentOpened = false;

        backgroundFrame.setBackgroundColor(Color.WHITE);

        // With these off, the library draws no skip, indicator or progress buttons, and the slides
        // move the user on through the callbacks below.
        skipButtonEnabled = false;
        pagerIndicatorEnabled = false;
        baseProgressButtonEnabled = false;
        progressButtonEnabled = false;

        // Each fragment gets this activity as its callback before it is added, so its buttons can
        // advance the pager or end setup.
        mHowToUseFragment = new HowToUseFragment();
        mHowToUseFragment.setIntroFragmentInterface(this);
        mPermissionFragment = new PermissionFragment();
        mPermissionFragment.setIntroFragmentInterface(this);
        userDataFragment = new UserDataFragment();
        userDataFragment.setIntroFragmentInterface(this);

        // Slides are added as how-to-use, then permissions; the index handlers treat that order as
        // reversed in right-to-left layouts.
        addSlide(mHowToUseFragment);
        addSlide(mPermissionFragment);

        // The number is the permission slide's one-based place in the pager: second in
        // left-to-right and first in right-to-left, matching position 1 in handleLTR and 0 in
        // handleRTL.
        if(!LayoutDirection.isRTL(this))
            askForPermissions(permissions, 2);
        else
            askForPermissions(permissions, 1);

        getPager().addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            public void onPageSelected(int position) {
                mPosition = position;
                if(LayoutDirection.isRTL(InitializationActivity.this))
                    handleRTL(position);
                else
                    handleLTR(position);
            }

            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Mirror of handleLTR for the reversed pager: 1 is the welcome slide and 0 the permission
     * slide. Any playing message is stopped first so two never overlap. refillItems runs on every
     * visit to the permission slide, even after its message has finished.
     */
    private void handleRTL(int position) {
        switch (position){
            case 1:
                if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                    mMediaPlayer.stop();
                }
                if( !isWelcomeMessageFinished )
                    playWelcomeMessage();
                break;
            case 0:
                if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                    mMediaPlayer.stop();
                }
                if( !isPermissionMessageFinished )
                    playPermissionMessage();
                mPermissionFragment.refillItems();
                break;
            default:
                if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                    mMediaPlayer.stop();
                }
        }
    }

    /**
     * Position 0 is the welcome slide and 1 the permission slide; any other position only stops
     * playback.
     */
    private void handleLTR(int position) {
        switch (position){
            case 0:
                if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                    mMediaPlayer.stop();
                }
                if( !isWelcomeMessageFinished )
                    playWelcomeMessage();
                break;
            case 1:
                if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                    mMediaPlayer.stop();
                }
                if( !isPermissionMessageFinished )
                    playPermissionMessage();
                mPermissionFragment.refillItems();
                break;
            default:
                if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                    mMediaPlayer.stop();
                }
        }
    }

    private boolean isPhoneSilent(boolean isHowToUse) {
        int ringer = mAudioManager.getRingerMode();
        if(ringer == AudioManager.RINGER_MODE_SILENT || ringer == AudioManager.RINGER_MODE_VIBRATE) {
            if (!isSnackBarShown) {
                if(isHowToUse) {
                    if(mHowToUseFragment != null)
                        mHowToUseFragment.displaySnackBar(R.string.rafiq_muted_phone_silent);
                } else {
                    if(mPermissionFragment != null)
                        mPermissionFragment.displaySnackBar(R.string.rafiq_muted_phone_silent);
                }
                isSnackBarShown = true;
            }
            return true;
        } else {
            isSnackBarShown = false;
            return false;
        }
    }

    private void playMessage(int resFile, final boolean isWelcome) {
        mMediaPlayer = MediaPlayer.create(this, resFile);
        mMediaPlayer.seekTo(0);
        mMediaPlayer.start();
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (isWelcome)
                    isWelcomeMessageFinished = true;
                else
                    isPermissionMessageFinished = true;
            }
        });
    }

    @Override
    public void onNextFABPressed() {
        // Lets a fragment's own button advance the pager the same way the library's next button
        // does.
        nextButton.performClick();
    }

    @Override
    public void onDone() {
        // Only records completion; leaving setup goes through moveIntoApp or the permission
        // result.
        isInitDone = true;
    }

    @Override
    public void moveIntoApp() {
        moveToMainActivity();
    }

    /**
     * Stores init_done before starting MainActivity so SplashActivity routes later launches there;
     * finish() keeps Back from returning to setup.
     */
    private void moveToMainActivity() {
        SharedPreferences.Editor editor =
                PreferenceManager.getDefaultSharedPreferences(InitializationActivity.this).edit();
        editor.putBoolean("init_done", true);
        editor.apply();
        startActivity(new Intent(InitializationActivity.this, MainActivity.class));
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runs whatever the user granted or denied, so denying permissions does not block entry
        // into the app.
        moveToMainActivity();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume handles the starting slide directly, the welcome slide at index 1 in
        // right-to-left and 0 in left-to-right, so its message logic runs without waiting for a
        // page change.
        if(isFirstTime) {
            if(LayoutDirection.isRTL(this))
                handleRTL(1);
            else
                handleLTR(0);
            isFirstTime = false;
        } else if(mMediaPlayer != null) {
            if (!isWelcomeMessageFinished)
                playWelcomeMessage();
            else if (!isPermissionMessageFinished)
                playPermissionMessage();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping and releasing here keeps audio from continuing after the activity leaves the
        // screen.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
        }
    }

    private void playWelcomeMessage() {
    }

    private void playPermissionMessage() {
    }
}
