// Replacement for AppIntro's AppIntro2 (the served appintro 4.1.0 is built on the old support libraries,
// which no registry here serves). An AppCompatActivity that shows the added slides in a ViewPager, with a
// next button at the bottom; pressing next on a slide given to askForPermissions asks for those permissions
// (request code 1) instead of moving on. In a right-to-left layout the first added slide is the last page
// and the pager starts there. The next button shows only while baseProgressButtonEnabled and
// progressButtonEnabled are both set; there is no skip button or page indicator, so skipButtonEnabled and
// pagerIndicatorEnabled change nothing.
package com.github.paolorotolo.appintro;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public abstract class AppIntro2 extends AppCompatActivity {
    private static final int PERMISSIONS_REQUEST_ALL_PERMISSIONS = 1;

    protected View backgroundFrame;
    protected View nextButton;
    protected boolean skipButtonEnabled = true;
    protected boolean pagerIndicatorEnabled = true;
    protected boolean baseProgressButtonEnabled = true;
    protected boolean progressButtonEnabled = true;

    private final List<Fragment> mFragments = new ArrayList<>();
    private final SparseArray<String[]> mPermissions = new SparseArray<>();
    private ViewPager mPager;
    private boolean mIsRtl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIsRtl = getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;

        FrameLayout frame = new FrameLayout(this);
        mPager = new ViewPager(this);
        mPager.setId(View.generateViewId());
        frame.addView(mPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        ImageButton next = new ImageButton(this);
        next.setImageResource(android.R.drawable.ic_media_next);
        next.setOnClickListener(view -> onNextPressed());
        frame.addView(next, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));

        backgroundFrame = frame;
        nextButton = next;
        setContentView(frame);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        nextButton.setVisibility(baseProgressButtonEnabled && progressButtonEnabled ? View.VISIBLE : View.GONE);
        mPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        });
        if (mIsRtl && savedInstanceState == null) {
            mPager.setCurrentItem(mFragments.size() - 1, false);
        }
    }

    private void onNextPressed() {
        int position = mPager.getCurrentItem();
        String[] permissions = mPermissions.get(position);
        if (permissions != null) {
            mPermissions.remove(position);
            ActivityCompat.requestPermissions(this, permissions, PERMISSIONS_REQUEST_ALL_PERMISSIONS);
        } else {
            mPager.setCurrentItem(mIsRtl ? position - 1 : position + 1);
        }
    }

    public void addSlide(Fragment fragment) {
        if (mIsRtl) {
            mFragments.add(0, fragment);
        } else {
            mFragments.add(fragment);
        }
    }

    public void askForPermissions(String[] permissions, int slidesNumber) {
        mPermissions.put(slidesNumber - 1, permissions);
    }

    public ViewPager getPager() {
        return mPager;
    }
}
