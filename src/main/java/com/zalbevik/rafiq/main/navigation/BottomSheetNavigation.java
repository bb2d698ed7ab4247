/*
 * Shows the app's navigation menu as a bottom sheet: a header with the user's name, email, photo,
 * accent and premium state, a list of navigation items, and the installed version. onCreateView
 * builds the item list from shared preferences, fills the header, then wires the header tap. Item
 * taps go through adjustNavigationMenu, which turns a list position into a selection id for the
 * NavigationInterface and moves the highlight. setSelectedItem does the reverse mapping and must
 * be called before the view is created for its highlight to show. The fragment and
 * NavigationRecyclerViewAdapter share one list, so each change to it here is followed by
 * notifyDataSetChanged.
 */
package com.zalbevik.rafiq.main.navigation;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.zalbevik.rafiq.R;
import com.zalbevik.rafiq.user_profile.UserProfile;
import com.zalbevik.rafiq.user_profile.UserProfileManager;
import com.zalbevik.rafiq.utils.AccentManager;
import com.zalbevik.rafiq.utils.Utilities;
import com.zalbevik.rafiq.utils.picasso_transformers.CircleTransformer;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class BottomSheetNavigation extends BottomSheetDialogFragment
{
    private static final String TAG = BottomSheetNavigation.class.getSimpleName();
    private FrameLayout mUserDataFrameLayout;
    private ImageView mUserImageView;
    private TextView mNameTextView;
    private TextView mEmailTextView;
    private ImageView accentImageView;
    private TextView accentTextView;
    private ImageView mPremiumImageView;
    private ImageView mPremiumCircleView;
    private NavigationRecyclerViewAdapter mNavigationRecyclerViewAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Shared by reference with the adapter. Positions 0 to 6 are always present in the order set
     * in initVariables; position 7 exists only for users who were not premium when the list was
     * built.
     */
    private ArrayList<NavigationItem> mNavigationItemArrayList;
    private NavigationInterface mNavigationInterface;
    /**
     * List position to highlight, read only in initVariables, so a later setSelectedItem call does
     * not change a list that is already built.
     */
    private int mSelectedItem;
    /**
     * Position of the notifications item; 2, given the two items added before it.
     */
    private int notificationItemIndex;
    private TextView mInstalledVersionTextView;
    private SharedPreferences mSharedPreferences;
    private TextView profileIncompleteTextView;
    /**
     * Null when the user was premium at build time, because the item is then never created.
     */
    private NavigationItem removeAdsItem;
    private TextView subscriptionTimeTextView;

    /**
     * The interface must be set before the header is tapped or the sheet pauses, since those two
     * calls use it without a null check.
     */
    public void setNavigationInterface(NavigationInterface navigationInterface)
    {
        mNavigationInterface = navigationInterface;
    }

    //Maps a navigation selection id to its position in the list
    public void setSelectedItem(int selectedItem)
    {
        // Inverse of the switch in adjustNavigationMenu for ids 1, 12, 3, 4, 11, 8 and 6; for
        // example id 11 gives position 4, the capabilities item. Unknown ids, including 18, fall
        // back to position 0.
        switch (selectedItem)
        {
            case 1:
                mSelectedItem = 0;
                break;
            case 3:
                mSelectedItem = 2;
                break;
            case 6:
                mSelectedItem = 6;
                break;
            case 4:
                mSelectedItem = 3;
                break;
            case 11:
                mSelectedItem = 4;
                break;
            case 12:
                mSelectedItem = 1;
                break;
            case 8:
                mSelectedItem = 5;
                break;
            default:
                mSelectedItem = 0;
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.bottom_sheet_navigation, container, false);

        // Order matters: initVariables creates the preferences and adapter that initViews uses,
        // and setListeners needs the header view that initViews finds.
        initVariables();
        initViews(view);
        setListeners();

        return view;
    }

    private void initVariables()
    {
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());

        mNavigationItemArrayList = new ArrayList<>();

        mNavigationItemArrayList.add(new NavigationItem(R.string.home, R.drawable.ic_home, R.drawable.ic_home_active, false));

        mNavigationItemArrayList.add(new NavigationItem(R.string.briefing, R.drawable.ic_daily_briefing, R.drawable.ic_daily_briefing_active, false));



        // Read before the notifications item is added, so it equals that item's index.
        notificationItemIndex = mNavigationItemArrayList.size();
        // The flag only picks the idle icon at build time; onNewNotification can swap it later.
        if (mSharedPreferences.getBoolean("new_message_flag", false))
            mNavigationItemArrayList.add(new NavigationItem(R.string.rafiq_notifications, R.drawable.ic_notification_new, R.drawable.ic_notification_active, false));
        else
            mNavigationItemArrayList.add(new NavigationItem(R.string.rafiq_notifications, R.drawable.ic_notification, R.drawable.ic_notification_active, false));

        mNavigationItemArrayList.add(new NavigationItem(R.string.settings, R.drawable.ic_settings, R.drawable.ic_settings_active, false));

        mNavigationItemArrayList.add(new NavigationItem(R.string.rafiq_capabilities, R.drawable.ic_abilities, R.drawable.ic_abilities_active, false));

        mNavigationItemArrayList.add(new NavigationItem(R.string.accent_contribution, R.drawable.ic_accent_contribution, R.drawable.ic_accent_contribution_active, false));

        mNavigationItemArrayList.add(new NavigationItem(R.string.send_feedback, R.drawable.ic_rate_us, R.drawable.ic_rate_us_active, false));


        // Non-premium users get an eighth item at position 7, which adjustNavigationMenu maps to
        // id 18.
        if (!mSharedPreferences.getBoolean("is_premium", false))
        {
            removeAdsItem = new NavigationItem(R.string.remove_ads, R.drawable.ic_premium, R.drawable.ic_premium, false);
            mNavigationItemArrayList.add(removeAdsItem);
        }

        // Guards the get against a position past the end of the list.
        if (mSelectedItem < mNavigationItemArrayList.size())
            mNavigationItemArrayList.get(mSelectedItem).setSelected(true);

        // Every row shares this listener, and the tapped row's position is read from the
        // RecyclerView at click time. mRecyclerView is assigned later in initViews, which runs
        // before any row can be tapped.
        mNavigationRecyclerViewAdapter = new NavigationRecyclerViewAdapter(getContext(), mNavigationItemArrayList, new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                int itemPosition = mRecyclerView.getChildLayoutPosition(view);
                adjustNavigationMenu(itemPosition);
            }
        });


    }

    private void adjustNavigationMenu(int itemPosition)
    {
        int selectionId;
        switch (itemPosition) //Maps the list position to the selection id passed to the navigation interface
        {
            // An unknown position, including RecyclerView.NO_POSITION (-1) for a row that is no
            // longer laid out, falls through to case 0 and sends id 1.
            default:
            case 0:
                selectionId = 1;
                break;

            case 1:
                selectionId = 12;
                break;

            case 2:
                selectionId = 3;
                break;

            case 3:
                selectionId = 4;
                break;

            case 4:
                selectionId = 11;
                break;

            case 5:
                selectionId = 8;
                break;

            case 6:
                selectionId = 6;
                break;

            case 7:
                selectionId = 18;
                break;
        }

        // The interface hears about the selection before the highlight moves; with no interface
        // set, only the notice is skipped.
        if (mNavigationInterface != null)
            mNavigationInterface.onSelection(selectionId);



        // Clears every other item so exactly one is selected, or none when the position is outside
        // the list.
        for (int i=0; i<mNavigationItemArrayList.size(); i++)
            mNavigationItemArrayList.get(i).setSelected(i == itemPosition);


        // The adapter holds this same list, so a full redraw is enough to show the new highlight.
        mNavigationRecyclerViewAdapter.notifyDataSetChanged();
    }


    private void initViews(View view)
    {
        mUserImageView = view.findViewById(R.id.header_user_image);
        mNameTextView = view.findViewById(R.id.header_user_name_textview);
        mEmailTextView = view.findViewById(R.id.header_user_email_textview);
        accentImageView = view.findViewById(R.id.header_user_profile_accent_imageview);
        accentTextView = view.findViewById(R.id.header_user_profile_accent_textview);
        mPremiumImageView = view.findViewById(R.id.header_premium_image);
        mPremiumCircleView = view.findViewById(R.id.header_premium_image_border);
        mUserDataFrameLayout = view.findViewById(R.id.header_user_data_frame_layout);
        subscriptionTimeTextView = view.findViewById(R.id.header_user_subscription_time_textview);
        profileIncompleteTextView = view.findViewById(R.id.header_user_profile_incomplete);

        UserProfile userProfile = UserProfileManager.getUserProfile(getContext());

        // A single space as the email is treated as "no email".
        String firstArabicName = userProfile.getFirstArabicName();
        String email = userProfile.getEmail();
        userProfile.getProfileCompletion();

        String selectedAccent = AccentManager.getSelectedAccent(requireContext());

        // Both the accent label and the accent icon come from the one selected accent value.
        accentTextView.setText(AccentManager.getSelectedAccentStringId(selectedAccent));
        accentImageView.setImageResource(AccentManager.getSelectedAccentDrawableId(selectedAccent));

        // Sets the name and email from preferences first; the profile checks further down set the
        // name text and the email visibility again, so their values are what finally shows.
        if (!mSharedPreferences.getBoolean("logged_in_anonymously", false) && !email.equals(" "))
        {
            mNameTextView.setText(mSharedPreferences.getString("user_name", getString(R.string.header_name)));
            mEmailTextView.setVisibility(View.VISIBLE);
            mEmailTextView.setText(mSharedPreferences.getString("user_email", getString(R.string.header_email)));

        }
        else
        {
            mNameTextView.setText(mSharedPreferences.getString("full_arabic_user_name", getString(R.string.header_name)));
            mEmailTextView.setVisibility(View.GONE);
        }

        // Passes the stored value back in, so the preference is rewritten unchanged (or set to a
        // single space if it was missing) and the premium header and list are brought in line.
        String time = mSharedPreferences.getString("premium_info_date", " ");
        refreshSubscriptionState(time);

        // A null or empty first name shows the header_name string instead.
        if (firstArabicName != null && !firstArabicName.isEmpty())
            mNameTextView.setText(firstArabicName);
        else
            mNameTextView.setText(getString(R.string.header_name));

        // Null and empty hide the email line as well.
        if (email != null && !email.isEmpty() && !email.equals(" "))
        {
            mEmailTextView.setVisibility(View.VISIBLE);
            mEmailTextView.setText(email);
        }
        else
            mEmailTextView.setVisibility(View.GONE);


        profileIncompleteTextView.setVisibility(View.GONE);

        //Handle user image
        if (Utilities.isValidPicassoCheck(mSharedPreferences.getString("user_photo_url", null)))
        {
            // If the photo fails to load, a gender icon is used instead: gender 1 gives the male
            // icon, any other value the female one.
            Picasso.get()
                    .load(mSharedPreferences.getString("user_photo_url", null))
                    .transform(new CircleTransformer(Color.BLACK))
                    .into(mUserImageView, new Callback()
                    {
                        @Override
                        public void onSuccess()
                        {
                        }

                        @Override
                        public void onError(Exception e)
                        {
                            if (mSharedPreferences.getInt("gender", 1) == 1)
                                mUserImageView.setImageResource(R.drawable.ic_gender_male);
                            else
                                mUserImageView.setImageResource(R.drawable.ic_gender_female);
                        }
                    });
        }
        else
        {
            int imageResourceId;
            // Without a usable photo URL, the gender preference picks a local drawable: 2 gives
            // female, 1 or a missing value (default 1) gives male, anything else the unknown icon.
            if (mSharedPreferences.getInt("gender", 1) == 2)
                imageResourceId = R.drawable.ic_gender_female;
            else if (mSharedPreferences.getInt("gender", 1) == 1)
                imageResourceId = R.drawable.ic_gender_male;
            else
                imageResourceId = R.drawable.ic_gender_unknown;

            // The drawable goes through the same transformer as a loaded photo, so both paths are
            // drawn the same way.
            Picasso.get()
                    .load(imageResourceId)
                    .transform(new CircleTransformer(Color.BLACK))
                    .into(mUserImageView, new Callback()
                    {
                        @Override
                        public void onSuccess()
                        {
                        }

                        @Override
                        public void onError(Exception e)
                        {
                            if (mSharedPreferences.getInt("gender", 1) == 1)
                                mUserImageView.setImageResource(R.drawable.ic_gender_male);
                            else
                                mUserImageView.setImageResource(R.drawable.ic_gender_female);
                        }
                    });
        }

        //Initialize recyclerview
        mRecyclerView = view.findViewById(R.id.navigation_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mNavigationRecyclerViewAdapter);

        mInstalledVersionTextView = view.findViewById(R.id.installed_version_text_view);
        String installedVersion = Utilities.getInstalledVersion(requireContext());
        // A null version hides the line rather than showing "version: null".
        if (installedVersion != null)
        {
            mInstalledVersionTextView.setVisibility(View.VISIBLE);
            String versionText = "version: " + installedVersion;
            mInstalledVersionTextView.setText(versionText);
        }
        else
            mInstalledVersionTextView.setVisibility(View.GONE);
    }

    private void setListeners()
    {
        mUserDataFrameLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Id 2 has no list position, so the item highlight is left as it was.
                mNavigationInterface.onSelection(2);
            }
        });
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // Runs on every pause of the fragment, which includes dismissing the sheet.
        mNavigationInterface.onButtonSheetClosed();
    }

    public void onNewNotification(boolean newNotification)
    {
        // notificationItemIndex is the notification item's position, set in initVariables. The
        // size check requires at least one item after that index.
        if (mNavigationRecyclerViewAdapter != null && mNavigationItemArrayList != null && mNavigationItemArrayList.size() > notificationItemIndex + 1)
        {
            // Only the idle icon changes; the selected icon stays as it was built.
            NavigationItem notificationItem = mNavigationItemArrayList.get(notificationItemIndex);

            if (newNotification)
                notificationItem.setImageIdle(R.drawable.ic_baseline_notifications_idle_notify_24px);
            else
                notificationItem.setImageIdle(R.drawable.ic_baseline_notifications_idle_24px);


            // The same object is removed and put back at its index; it is the notifyDataSetChanged
            // call that makes the row redraw with the new icon.
            mNavigationItemArrayList.remove(notificationItemIndex);
            mNavigationItemArrayList.add(notificationItemIndex, notificationItem);
            mNavigationRecyclerViewAdapter.notifyDataSetChanged();
        }
    }

    public void refreshSubscriptionState(String subscriptionTimeRemaining)
    {
        // Does nothing before onCreateView, while the preferences are still null; after that, the
        // header views found in initViews must exist.
        if (mSharedPreferences != null)
        {
            mSharedPreferences.edit().putString("premium_info_date", subscriptionTimeRemaining).apply();
            if (mSharedPreferences.getBoolean("is_premium", false))
            {
                mPremiumImageView.setVisibility(View.VISIBLE);
                mPremiumCircleView.setVisibility(View.VISIBLE);
                subscriptionTimeTextView.setText(subscriptionTimeRemaining);
                subscriptionTimeTextView.setVisibility(View.VISIBLE);
                // When removeAdsItem is null (premium at build time) or already removed,
                // ArrayList.remove finds no match and the list stays unchanged.
                mNavigationItemArrayList.remove(removeAdsItem);
                mNavigationRecyclerViewAdapter.notifyDataSetChanged();
            }
            else
            {
                // Turning non-premium hides the badge and time but does not put the remove-ads
                // item back into the list.
                mPremiumImageView.setVisibility(View.GONE);
                mPremiumCircleView.setVisibility(View.GONE);
                subscriptionTimeTextView.setVisibility(View.GONE);
            }
        }
    }

}
