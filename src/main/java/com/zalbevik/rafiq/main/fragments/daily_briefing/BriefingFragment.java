/*
 * Shows the stored daily briefing as a chat-style list, reads it aloud, and asks
 * BriefingPreparationService for a fresh one when the user swipes to refresh or when the last one
 * is at least ten minutes old. Items are decoded from DatabaseManager through
 * BaseChatItemEncoderDecoder; a newly built date/time card goes on top, and native ads are slotted
 * at currency-rate cards. mBaseChatItemArrayList is the list the adapter renders. The fragment
 * reads the generation time, status and a briefing_has_newer_one flag from default
 * SharedPreferences. A CountDownTimer polls that flag while the refresh spinner shows, and once it
 * is seen the list, title, error text and speech are all redone.
 */
package com.zalbevik.rafiq.main.fragments.daily_briefing;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.zalbevik.rafiq.R;
import com.zalbevik.rafiq.action_performer.performers.date_time.DateTimePerformer;
import com.zalbevik.rafiq.actions.DateTimeAction;
import com.zalbevik.rafiq.actions.FootballMatchesAction;
import com.zalbevik.rafiq.analytics.AnalyticsManager;
import com.zalbevik.rafiq.brain.database.DatabaseManager;
import com.zalbevik.rafiq.brain.database.DatabaseManagerInterface;
import com.zalbevik.rafiq.brain.database.database_utils.BaseChatItemEncoderDecoder;
import com.zalbevik.rafiq.conversation.text_to_speech.PlayMessage;
import com.zalbevik.rafiq.conversation.text_to_speech.PlayMessageInterface;
import com.zalbevik.rafiq.main.MainActivityFragmentInterface;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_adapter.ChatAdapterFragmentInterface;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_adapter.ChatRecyclerViewAdapter;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.BaseChatItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.CurrencyRateItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.DateTimeItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.FootballMaatchesItemWithCategories;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.NativeAdItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.WeatherItem;
import com.zalbevik.rafiq.native_ads.ActivityFragmentAdsInterface;
import com.zalbevik.rafiq.recommendation.RecommendationItem;
import com.zalbevik.rafiq.replies.ReplySelector;
import com.zalbevik.rafiq.replies.essentials.ReplyItem;
import com.zalbevik.rafiq.starting.SplashActivity;
import com.zalbevik.rafiq.user_profile.UserProfile;
import com.zalbevik.rafiq.user_profile.UserProfileManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class BriefingFragment extends Fragment implements ChatAdapterFragmentInterface,
        PlayMessageInterface, ActivityFragmentAdsInterface {

    private static final String TAG = "BriefingFragment";
    /**
     * Not read anywhere in this class; the polling interval is set directly in the CountDownTimer.
     */
    private static final long NEW_DATA_REQUEST_TIME_SPAN = 2000;
    /**
     * Ten minutes in milliseconds. If the last briefing is older than this when the view opens, a
     * new one is requested at once.
     */
    private static final long AUTOMATIC_REQUEST_TIME_SPAN = 600000;

    /**
     * Set by the polling timer once it has picked up new data. While it is false, onFinish
     * restarts the timer, so polling continues until data arrives.
     */
    private boolean mIsNewDataLoaded = false;
    /**
     * Passed to the adapter's constructor, so the adapter renders this list. Every change here is
     * followed by notifyDataSetChanged.
     */
    private ArrayList<BaseChatItem> mBaseChatItemArrayList;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ChatRecyclerViewAdapter mChatRecyclerViewAdapter;
    private MainActivityFragmentInterface mMainActivityFragmentInterface;
    private TextView mPreparingNewBriefTextView;
    private TextView mNetworkErrorTextView;
    private SharedPreferences mSharedPreferences;
    private LinearLayout mEmptyViewLinearLayout;
    private TextView mGenerationTimeTextView;
    private CountDownTimer mCountDownTimer;
    private PlayMessage mPlayMessage;
    /**
     * Stops a second swipe from starting another preparation before the current one is done.
     * handleUIPreparationDone clears it.
     */
    private boolean isLoading = false;
    private AnalyticsManager mAnalyticsManager;

    /**
     * Ads delivered through onAdsReady. They are re-slotted into the list each time
     * populateWithItems rebuilds it.
     */
    private ArrayList<NativeAdItem> nativeAdItems;
    private static final int ADS_COUNT = 5;
    /**
     * insertAds uses only every second currency-rate position as an ad slot.
     */
    private static final int AD_EVERY = 2;

    /**
     * Must be called before the fragment resumes. onResume and the snackbar and navigation
     * callbacks use this reference without a null check.
     */
    public void setInterface(MainActivityFragmentInterface mainActivityFragmentInterface) {
        mMainActivityFragmentInterface = mainActivityFragmentInterface;
    }

    public BriefingFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_briefing, container, false);

        // Order matters: initVariables creates the adapter that initViews attaches, and
        // populateWithItems fills the list that adjustEmptyViewVisibility then measures.
        initVariables();
        initViews(view);
        setListeners();

        handleGenerationTimeAndBarName();
        populateWithItems();
        adjustEmptyViewVisibility();
        checkForError();

        // Either a new briefing is started and polled for, or the one already stored is read aloud
        // right away.
        if (shouldRequestAnotherOneAutomatically()) {
            generateNewOne();
        } else {
            playBriefing();
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        mAnalyticsManager.reportBriefingFragmentOpened("briefing_opened");
        // Ads are requested only when none are held, so each resume does not ask again.
        if (nativeAdItems.size() == 0) {
            mMainActivityFragmentInterface.requestNativeAd(12, ADS_COUNT);
        }
        // The polling that onPause stopped starts again while a briefing is still being prepared.
        // It is cancelled first, since the view's creation may have started it already.
        if (mSwipeRefreshLayout.isRefreshing()) {
            mCountDownTimer.cancel();
            mCountDownTimer.start();
        }
    }

    private void initVariables() {
        nativeAdItems = new ArrayList<>();
        mPlayMessage = new PlayMessage(requireContext(), this);
        mAnalyticsManager = new AnalyticsManager(getContext());
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        mBaseChatItemArrayList = new ArrayList<>();
        mChatRecyclerViewAdapter = new ChatRecyclerViewAdapter(getContext(),
                mBaseChatItemArrayList, false, this);
        mIsNewDataLoaded = false;
        // Polls the preferences every second for a newly prepared briefing
        mCountDownTimer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long l) {
                if (hasNewData()) {
                    mIsNewDataLoaded = true;
                    //hide that we are preparing
                    handleGenerationTimeAndBarName();
                    populateWithItems();
                    adjustEmptyViewVisibility();
                    checkForError();
                    handleUIPreparationDone();
                    // Cancelling here stops any further ticks, so onFinish will not run for this
                    // round.
                    mCountDownTimer.cancel();
                    playBriefing();
                }
            }

            @Override
            public void onFinish() {
                // If the 5 s pass with no new data, the timer starts again, so polling goes on
                // until data shows up or onPause cancels it.
                if (!mIsNewDataLoaded) {
                    mCountDownTimer.start();
                } else {
                    mIsNewDataLoaded = true;
                    //hide that we are preparing
                    handleGenerationTimeAndBarName();
                    populateWithItems();
                    adjustEmptyViewVisibility();
                    checkForError();
                    handleUIPreparationDone();
                    playBriefing();
                }
            }
        };

    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops both the polling and any speech in progress when the screen leaves the foreground.
        // onResume restarts the polling if a refresh is still showing.
        mCountDownTimer.cancel();
        stopBriefing();
    }

    private void initViews(View view) {
        mRecyclerView = view.findViewById(R.id.briefing_recycler_view);
        mSwipeRefreshLayout = view.findViewById(R.id.briefing_swipe_to_refresh);
        mPreparingNewBriefTextView = view.findViewById(R.id.briefing_preparing_text_view);
        mNetworkErrorTextView = view.findViewById(R.id.briefing_network_error_text_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mChatRecyclerViewAdapter);
        mEmptyViewLinearLayout = view.findViewById(R.id.briefing_recycler_view_empty_linear_layout);
        mGenerationTimeTextView = view.findViewById(R.id.briefing_generation_time_text_view);
    }

    private void setListeners() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!isLoading) {
                    mAnalyticsManager.reportBriefingFragmentOpened("briefing_refreshed");
                    generateNewOne();
                    isLoading = true;
                    // Clears the flag after the request so that an older "newer briefing" marker
                    // is not taken as the result of this refresh.
                    mSharedPreferences.edit().putBoolean("briefing_has_newer_one", false).apply();
                }
            }
        });
    }

    private void handleUIPreparationInProgress() {
        // Starts the polling for the briefing that generateNewOne has just asked for. The spinner
        // it turns on is what onResume checks later.
        mCountDownTimer.start();
        mPreparingNewBriefTextView.setVisibility(View.VISIBLE);
        mNetworkErrorTextView.setVisibility(View.GONE);
        mSwipeRefreshLayout.setRefreshing(true);
    }

    private void handleUIPreparationDone() {
        mPreparingNewBriefTextView.setVisibility(View.GONE);
        mSwipeRefreshLayout.setRefreshing(false);
        // Re-enables swipe-to-refresh.
        isLoading = false;

    }

    /**
     * Turns the list into spoken replies: one date/time reply, one weather reply, and one football
     * reply per match-day item. A briefing intro, picked by morning or evening, goes in front of
     * them.
     */
    private void playBriefing() {

        ArrayList<ReplyItem> replyItemArrayList = new ArrayList<>();

        UserProfile userProfile = UserProfileManager.getUserProfile(getContext());

        DateTimeItem dateTimeItem = null;
        WeatherItem weatherItem = null;
        ArrayList<FootballMaatchesItemWithCategories> footballMatchesItems = new ArrayList<>();

        for (BaseChatItem item : mBaseChatItemArrayList) {
            // Only the last date/time item and the last weather item are kept.
            if (item.getItemType() == DateTimeItem.ITEM_TYPE) {
                dateTimeItem = (DateTimeItem) item;
            } else if (item.getItemType() == WeatherItem.ITEM_TYPE) {
                weatherItem = (WeatherItem) item;
            } else if (item.getItemType() == FootballMaatchesItemWithCategories.ITEM_TYPE) {
                FootballMaatchesItemWithCategories footballMatchesItem = (FootballMaatchesItemWithCategories) item;

                if (footballMatchesItem != null) {
                    footballMatchesItems.add(footballMatchesItem);
                }

            }
        }

        if (dateTimeItem != null) {
            replyItemArrayList.addAll(ReplySelector.getDateTimeReply(userProfile, dateTimeItem.getDateTimeAction(), 1));
        }

        if (weatherItem != null) {
            replyItemArrayList.addAll(ReplySelector.getWeatherReplyCustom(userProfile, weatherItem, 1));
        }

        // Football replies are left out entirely for the "saudi" accent.
        if (!userProfile.getSelectedAccent().equals("saudi") && footballMatchesItems.size() > 0) {

            for (FootballMaatchesItemWithCategories maatchesItemWithCategories : footballMatchesItems) {

                FootballMatchesAction action = new FootballMatchesAction();
                action.setMatchDay(maatchesItemWithCategories.getMatchDayId());
                replyItemArrayList.addAll(ReplySelector.getFootballReply(userProfile, maatchesItemWithCategories.getMainItemArrayList(), action, false));

            }
        }

        long generationTimeLong = mSharedPreferences.getLong(getString(R.string.briefing_generation_time), 0);
        Date generationTime = new Date(generationTimeLong);

        SimpleDateFormat timeFormatter = new SimpleDateFormat("hh:mm a", Locale.getDefault());

        String timeText = timeFormatter.format(generationTime);

        // The intro type is 2 when the stored generation time formats with an AM marker (am, AM or
        // the escaped character) and 3 otherwise. For example, "09:15 PM" gives 3.
        int type;

        if (timeText.contains("am") || timeText.contains("AM") || timeText.contains("\u0635")) {
            type = 2;
        } else {
            type = 3;
        }


        // With no content replies, no intro is added either, so nothing is read and no snackbar
        // shows.
        if (replyItemArrayList.size() != 0) {    //check if empty due to error
            //add briefing type replies at the beginning
            replyItemArrayList.addAll(0, ReplySelector.getBriefingReplyArrayList(userProfile, null, type));
        }

        if (replyItemArrayList.size() > 0 && mPlayMessage != null) {
            mPlayMessage.read(replyItemArrayList, true);
            displaySnackBar(R.string.preparing_audio_data);
        }

    }

    private void stopBriefing() {
        if (mPlayMessage != null) {
            mPlayMessage.stop();
        }
    }

    /**
     * A status of 1 hides the error text and 3 shows it. Any other value, including the default 2
     * when nothing is stored, leaves the visibility as it was.
     */
    private void checkForError() {
        int status = mSharedPreferences.getInt("briefing_status", 2);
        boolean itemsHaveError = mSharedPreferences.getBoolean(getString(R.string.briefing_items_error), false);
        if (status == 1) {
            mNetworkErrorTextView.setVisibility(View.GONE);
        }
        if (status == 3) {
            mNetworkErrorTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A missing generation time reads as 0, so the first open always triggers a request. For
     * example, a briefing made 12 minutes ago gives 720000 ms, which is at least 600000, so it
     * returns true.
     */
    private boolean shouldRequestAnotherOneAutomatically() {
        long lastGenerationTime = mSharedPreferences.getLong(getString(R.string.briefing_generation_time), 0);
        if ((System.currentTimeMillis() - lastGenerationTime) >= AUTOMATIC_REQUEST_TIME_SPAN) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reads and then clears the flag. Two calls in a row return true at most once.
     */
    private boolean hasNewData() {
        boolean hasNewerBriefing = mSharedPreferences.getBoolean("briefing_has_newer_one", false);
        mSharedPreferences.edit().putBoolean("briefing_has_newer_one", false).apply();
        return hasNewerBriefing;
    }

    /**
     * Resetting mIsNewDataLoaded first makes the timer keep polling until this request's data is
     * seen. The service is told not to post its own notification.
     */
    private void generateNewOne() {
        mIsNewDataLoaded = false;
        Intent intent = new Intent(getContext(), BriefingPreparationService.class);
        intent.putExtra("briefing_request_notification", false);
        getContext().startService(intent);
        handleUIPreparationInProgress();
    }

    /**
     * With no items, the empty view replaces both the list and the generation-time label.
     */
    private void adjustEmptyViewVisibility() {
        if (mBaseChatItemArrayList.size() > 0) {
            mEmptyViewLinearLayout.setVisibility(View.GONE);
            mGenerationTimeTextView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mEmptyViewLinearLayout.setVisibility(View.VISIBLE);
            mGenerationTimeTextView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the app bar title to morning or evening and shows the label "generated at" + time + " -
     * " + date. The AM test is the same one playBriefing uses.
     */
    private void handleGenerationTimeAndBarName() {
        try {
            long generationTimeLong = mSharedPreferences.getLong(getString(R.string.briefing_generation_time), 0);
            Date generationTime = new Date(generationTimeLong);

            SimpleDateFormat timeFormatter = new SimpleDateFormat("hh:mm a", Locale.getDefault());
            SimpleDateFormat dateFormatter = new SimpleDateFormat("EE, dd MMM", Locale.getDefault());

            String timeText = timeFormatter.format(generationTime);
            String dateText = dateFormatter.format(generationTime);
            if (mMainActivityFragmentInterface != null) {
                if (timeText.contains("am") || timeText.contains("AM") ||
                        timeText.contains("\u0635")) {
                    mMainActivityFragmentInterface.setWhiteAppBarText(getString(R.string.morning_briefing));
                } else {
                    mMainActivityFragmentInterface.setWhiteAppBarText(getString(R.string.evening_briefing));
                }
            }

            String timeTextDate = getString(R.string.briefing_generated_at) +
                    timeText + " - " + dateText;

            mGenerationTimeTextView.setText(timeTextDate);


        } catch (Exception e) {
        }


    }

    /**
     * Stores the current version as soon as it sees a mismatch. Only the first call after a
     * version change returns true, so the stored briefing items are deleted once per change.
     */
    private boolean hasNewItemsVersion() {
        int oldVersion = mSharedPreferences.getInt(getString(R.string.items_version_briefing), 0);
        if (oldVersion == SplashActivity.LATEST_ITEMS_VERSION_BRIEFING) {
            return false;
        } else {
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putInt(getString(R.string.items_version_briefing), SplashActivity.LATEST_ITEMS_VERSION_BRIEFING);
            editor.apply();
            return true;
        }
    }

    /**
     * Rebuilds the whole list. It clears it, loads the stored items, puts a date/time card made
     * now ahead of them, then re-slots the held ads. If decoding gives null, the list stays empty.
     */
    private void populateWithItems() {

        DatabaseManager databaseManager = new DatabaseManager(getContext(), new DatabaseManagerInterface() {
            @Override
            public void onDatabaseUpdated(boolean isDataChanged) {

            }
        });

        if (hasNewItemsVersion()) {
            databaseManager.deleteAllBriefingItems();
        }

        // Notifying right after clearing keeps the adapter from holding positions that no longer
        // exist while the new items load.
        mBaseChatItemArrayList.clear();
        mChatRecyclerViewAdapter.notifyDataSetChanged();

        ArrayList<BaseChatItem> itemArrayList = new BaseChatItemEncoderDecoder().decodeArrayList(databaseManager.getAllBriefingItems());

        if (itemArrayList != null) {

            DateTimeItem dateTimeItem = generateDateTimeItem();

            mBaseChatItemArrayList.add(dateTimeItem);

            mBaseChatItemArrayList.addAll(itemArrayList);
            mChatRecyclerViewAdapter.notifyDataSetChanged();
        }
        insertAds();
    }

    /**
     * Builds the date/time card from a DateTimeAction whose parameters DateTimePerformer fills in.
     */
    private DateTimeItem generateDateTimeItem() {

        DateTimeAction action = new DateTimeAction();

        action = DateTimePerformer.putActionParameters(action);

        return DateTimePerformer.generateDateTimeItem(action);
    }

    /**
     * The briefing list has no handling for these callbacks, so they do nothing.
     */
    @Override
    public void performActionFromRecommendation(RecommendationItem recommendationItem) {

    }

    @Override
    public void onDataReady() {

    }

    @Override
    public void displaySnackbarMessage(int messageId, int duration) {
        // The next few callbacks forward snackbar and navigation requests to the host activity.
        mMainActivityFragmentInterface.displaySnackBar(messageId, duration);
    }

    @Override
    public void changeFragment(int fragmentID) {
        mMainActivityFragmentInterface.setCurrentFragment(fragmentID);
    }

    @Override
    public void changeToFragmentWithBaseChatItem(int fragmentID, BaseChatItem item) {
        mMainActivityFragmentInterface.changeToFragmentWithBaseChatItem(fragmentID, item);
    }

    @Override
    public void addBaseChatItems(ArrayList<BaseChatItem> baseChatItemArrayList, boolean scrollToBottom) {

    }

    @Override
    public void openLinkInternally(String link, BaseChatItem baseChatItem) {
        mMainActivityFragmentInterface.openLinkInternally(link, baseChatItem);
    }

    @Override
    public void displayNormalMessage(ReplyItem replyItem) {

    }

    @Override
    public void onSpeechFinish() {

    }

    @Override
    public void displaySnackBar(int snackBarStringId) {
        mMainActivityFragmentInterface.displaySnackBar(snackBarStringId, Snackbar.LENGTH_SHORT);
    }

    /**
     * Ad i goes before the currency-rate card at every second recorded position, plus i for the
     * ads inserted ahead of it. For example, positions [3,5,8,10] with 3 ads: ad 0 goes to 3, ad 1
     * goes to 8+1=9, and ad 2 finds no slot because index 4 is past the list.
     */
    private void insertAds() {
        ArrayList<Integer> adPositions = new ArrayList<>();

        for (int i = 0; i < mBaseChatItemArrayList.size(); i++) {

            if (mBaseChatItemArrayList.get(i).getItemType() == CurrencyRateItem.ITEM_TYPE) {
                adPositions.add(i);
            }

        }

        for (int i = 0, adCount = 0; i < nativeAdItems.size(); i++) {

            if (adCount < adPositions.size()) {

                // each earlier insertion shifts the following positions by one
                int adInsertPosition = adPositions.get(adCount) + (i);
                adCount += AD_EVERY;

                NativeAdItem adItem = nativeAdItems.get(i);

                // An index equal to the list size is skipped, so an ad is never added at the end
                // of the list.
                if (adInsertPosition >= 0 && adInsertPosition < mBaseChatItemArrayList.size()) {
                    mBaseChatItemArrayList.add(adInsertPosition, adItem);
                }
            }
        }
        mChatRecyclerViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAdsReady(ArrayList<NativeAdItem> nativeAdItems) {
        // Ads are added to the ones already held, and the list is rebuilt so they show at once.
        this.nativeAdItems.addAll(nativeAdItems);
        populateWithItems();
    }

    @Override
    public void onRemoveAds() {
        // Ads are gathered first and removed afterwards, so the list is not changed while it is
        // being iterated.
        ArrayList<BaseChatItem> itemArrayList = new ArrayList<>();

        for (BaseChatItem item : mBaseChatItemArrayList) {
            if (item.getItemType() == NativeAdItem.ITEM_TYPE) {
                itemArrayList.add(item);
            }
        }

        if (itemArrayList.size() > 0) {
            mBaseChatItemArrayList.removeAll(itemArrayList);
            mChatRecyclerViewAdapter.notifyDataSetChanged();
            // The held ads are dropped only when at least one was showing in the list.
            nativeAdItems.clear();
        }

    }
}
