/*
 * Shows the assistant chat as a list of chat items in a RecyclerView and relays the host screen's
 * button, permission and result events to one of two conversation managers, chosen by the
 * isIntialization flag. The managers call back into the ConversationCallback and adapter methods,
 * which append, replace or remove items in the shared list. Each change is followed by an adapter
 * notify call with the matching position, then a scroll to the bottom. Outside initialization each
 * kept item is also written to the chat history database, which onStop trims. The host must call
 * setInterface, setInitializing and startExploreMode before onCreateView, because view creation
 * reads all three.
 */
package com.zalbevik.rafiq.main.fragments.home_fragment;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.zalbevik.rafiq.R;
import com.zalbevik.rafiq.brain.database.DatabaseManager;
import com.zalbevik.rafiq.brain.database.DatabaseManagerInterface;
import com.zalbevik.rafiq.brain.database.database_utils.BaseChatItemEncoderDecoder;
import com.zalbevik.rafiq.brain.learning.LearningManager;
import com.zalbevik.rafiq.conversation.ConversationCallback;
import com.zalbevik.rafiq.conversation.ConversationManager;
import com.zalbevik.rafiq.main.MainActivityFragmentInterface;
import com.zalbevik.rafiq.main.fragments.explore_fragment.items.ExploreItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_adapter.ChatAdapterFragmentInterface;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_adapter.ChatRecyclerViewAdapter;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.AbilitiesItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.BaseChatItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.DateSeparatorItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.GridChoicesItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.LikeDislikeItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.LoadingItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.NativeAdItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.RecommendationChatItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.TextItem;
import com.zalbevik.rafiq.native_ads.ActivityFragmentAdsInterface;
import com.zalbevik.rafiq.recommendation.RecommendationDisplayManager;
import com.zalbevik.rafiq.recommendation.RecommendationItem;
import com.zalbevik.rafiq.replies.essentials.ReplyItem;
import com.zalbevik.rafiq.starting.SplashActivity;
import com.zalbevik.rafiq.starting.onboarding.onboarding_conversation.OnBoardingConversationManager;
import com.zalbevik.rafiq.utils.NetworkChecker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Most callback methods follow one pattern: change mBaseChatItemArrayList, notify
 * mChatRecyclerViewAdapter at the changed positions, then scroll to the last position. When
 * changing any of them, keep each list change and its notify call in step, or the adapter's view
 * of the list drifts from the list itself.
 */
public class HomeFragment extends BottomSheetDialogFragment implements ConversationCallback, ChatAdapterFragmentInterface, ActivityFragmentAdsInterface {

    /**
     * Host callbacks for button icons, snackbars, visualizers and fragment switching. Many methods
     * use it without a null check, so setInterface must run before the user can press the main
     * button or a manager can call back.
     */
    private MainActivityFragmentInterface mMainActivityFragmentInterface;

    private RecyclerView mChatRecyclerView;
    /**
     * One shared loading placeholder. onLoading removes it with remove(Object), which finds it
     * through equals, so the same instance must be used for adding and removing.
     */
    private LoadingItem mLoadingItem;
    private FloatingActionButton mMoveToBottomFAB;
    /**
     * Keeps the FAB from being shown on every scroll step: reaching the bottom sets it, and the
     * first scroll away from the bottom shows the FAB once and clears it.
     */
    private boolean mMoveToBottomFlag = false;

    /**
     * This exact list object is handed to the adapter, so the adapter reads every change made here
     * once it is notified. initVariables creates a fresh list and a fresh adapter each time the
     * view is created.
     */
    private ArrayList<BaseChatItem> mBaseChatItemArrayList;
    private ChatRecyclerViewAdapter mChatRecyclerViewAdapter;

    private Menu mMenu;

    private ConversationManager mConversationManager;
    private LearningManager mLearningManager;
    private SharedPreferences mSharedPreferences;

    /**
     * True while speech input is running. It is set by onMainButtonPressed and by
     * onListeningForUser, and it blocks recommendation taps and chooses the visualizer mode in
     * onSpeaking.
     */
    private boolean isListening = false;
    private boolean isKeyboardActivated = false;

    /**
     * Starts true, so a first onLoading(true) changes nothing in the list; only a change from one
     * state to the other adds or removes the loading item.
     */
    private boolean mIsLoadingFinished = true;

    /**
     * Selects the onboarding manager instead of the conversation manager for every routed call,
     * and stops all history writes to the database while it is true.
     */
    private boolean isIntialization = false;
    /**
     * Whether use-case choices may be shown on resume or when the timer ends. enableUseCases and
     * displayUseCases set it, and onUseCasesPushed clears it.
     */
    private boolean enableUseCaseShow = false;
    private CountDownTimer mUseCaseChoicesTimer;
    private RecommendationDisplayManager mRecommendationDisplayManager;

    /**
     * Set by startExploreMode and used once by the next initVariables, which then clears it.
     */
    private ExploreItem mExploreItem;
    private DatabaseManager mDatabaseManager;

    private ArrayList<NativeAdItem> nativeAdItems;

    private static final String TAG = "HomeFragment";

    /**
     * onStop deletes database history rows older than roughly this many items, counted on the
     * in-memory list.
     */
    private static final int MAX_CHAT_HISTORY_ITEMS = 50;
    private OnBoardingConversationManager onBoardingConversationManager;

    public void setInterface(MainActivityFragmentInterface mainActivityFragmentInterface) {
        mMainActivityFragmentInterface = mainActivityFragmentInterface;
    }

    /**
     * Must be called before onCreateView: initVariables and the OnBoardingConversationManager
     * constructor both read the flag during view creation.
     */
    public void setInitializing(boolean isIntializing) {
        this.isIntialization = isIntializing;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters here: initVariables builds the list and adapter that initView
        // attaches, and setListeners needs the views that initView looks up.
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        setHasOptionsMenu(true);

        initVariables();

        initView(view);

        // Unlike the conversation manager, the onboarding manager is rebuilt on every view
        // creation with the flag's current value.
        onBoardingConversationManager = new OnBoardingConversationManager(getContext(), isIntialization, this);

        setListeners();
        return view;
    }


    /**
     * Holding and releasing the FAB records only during initialization; outside it, both FAB calls
     * do nothing.
     */
    public void onFabDown() {
        if (isIntialization) {
            if (onBoardingConversationManager != null) {
                onBoardingConversationManager.record();
            }
        }
    }


    public void onFabUp() {
        if (isIntialization) {
            if (onBoardingConversationManager != null) {
                onBoardingConversationManager.stopRecording();
            }
        }
    }


    public void enableUseCases() {
        enableUseCaseShow = true;
    }

    /**
     * After the loop the flag is false if any GridChoicesItem is in the list and true if none is.
     * With an empty list the loop does not run, so the flag keeps whatever value it had before.
     */
    public void displayUseCases() {
        //check if usecases are displayed
        for (BaseChatItem baseChatItem : mBaseChatItemArrayList) {
            if (baseChatItem.getItemType() == GridChoicesItem.ITEM_TYPE) {
                enableUseCaseShow = false;
                break;
            } else {
                enableUseCaseShow = true;
            }
        }

        if (enableUseCaseShow) {
            if (mConversationManager != null) {
                // Active use cases are ended before the choices are shown again, so the new
                // choices do not run alongside a use case that is still open.
                mConversationManager.terminateActiveUseCases();
                mConversationManager.displayUseCaseChoices();
            }
        } else {
            displaySnackbarMessage(R.string.use_case_is_already_active, Snackbar.LENGTH_SHORT);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results go to exactly one manager, picked by the mode, and only if that manager exists.
        if (mConversationManager != null && !isIntialization) {
            mConversationManager.onActivityResult(requestCode, resultCode, data);
        } else if (onBoardingConversationManager != null && isIntialization) {
            onBoardingConversationManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void handleVolumeControlMenuItem(MenuItem item) {
        // The item offers the opposite of the stored state: when muted it shows the volume-up icon
        // and the unmute title, otherwise the volume-off icon and the mute title.
        boolean isMuted = mSharedPreferences.getBoolean(getString(R.string.mute_rafiq_key), false);

        if (isMuted) {
            item.setIcon(ContextCompat.getDrawable(requireContext(), R.drawable.ic_baseline_volume_up_white_24px));
            item.setTitle(R.string.unmute_rafiq);
        } else {
            item.setIcon(ContextCompat.getDrawable(requireContext(), R.drawable.ic_baseline_volume_off_24px));
            item.setTitle(R.string.mute_rafiq);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!isIntialization) {
            // Reports whether a push trigger was shown; if it was, the use-case choices are
            // delayed instead of being shown straight away.
            boolean triggerShown = mConversationManager.checkPushTriggers();

            if (triggerShown) {
                // After a push trigger is shown, use-case choices wait 10 seconds. The flag is
                // checked again when the timer finishes, so onUseCasesPushed() in the meantime
                // cancels them. A pause cancels the timer; the next resume shows the choices.
                mUseCaseChoicesTimer = new CountDownTimer(10000, 10000) {
                    @Override
                    public void onTick(long timeLeft) {
                    }

                    @Override
                    public void onFinish() {
                        if (enableUseCaseShow) {
                            mConversationManager.displayUseCaseChoices();
                        }
                    }
                }.start();
            } else {
                if (enableUseCaseShow) {
                    mConversationManager.displayUseCaseChoices();
                }
            }
        }

        // The view may be rebuilt or resumed with items below the visible area, so the list is
        // moved to its last position each time it resumes.
        if (mBaseChatItemArrayList.size() > 0) {
            mChatRecyclerView.scrollToPosition(mBaseChatItemArrayList.size() - 1);
        }

        mChatRecyclerViewAdapter.onResume();

        // mConversationManager is created in initVariables in every mode, but the onboarding
        // manager receives the lifecycle calls while initializing.
        if (!isIntialization) {
            mConversationManager.onResume();
        } else {
            onBoardingConversationManager.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops a pending delayed display of use cases; onResume starts a new timer if a trigger
        // shows again.
        if (mUseCaseChoicesTimer != null) {
            mUseCaseChoicesTimer.cancel();
        }

        if (!isIntialization) {
            mConversationManager.onPause();
        } else {
            onBoardingConversationManager.onPause();
        }

        mChatRecyclerViewAdapter.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Trimming the database on stop bounds the history that getHistory will load the next time
        // the view is created.
        deleteOlderHistoryItems();

        if (mConversationManager != null) {
            mConversationManager.onStop();
        }
    }

    /**
     * Looks at one item only: the second-to-last when there are two or more items, or the only
     * item when there is one. If that item is a date separator, its database row is deleted by its
     * epoch time. For example, with four items it checks index 2; with an empty list it does
     * nothing.
     */
    private void checkDateSeparator() {
        ArrayList<BaseChatItem> baseChatItems = new ArrayList<>();

        if (mBaseChatItemArrayList.size() > 1) {
            baseChatItems.add(mBaseChatItemArrayList.get(mBaseChatItemArrayList.size() - 2));
        } else if (mBaseChatItemArrayList.size() > 0) {
            baseChatItems.add(mBaseChatItemArrayList.get(mBaseChatItemArrayList.size() - 1));
        }

        for (BaseChatItem baseChatItem : baseChatItems) {
            if (baseChatItem != null && baseChatItem.getItemType() == DateSeparatorItem.ITEM_TYPE) {
                mDatabaseManager.deleteChatHistoryItemByTime(baseChatItem.getEpocTime());
                break;
            }
        }
    }


    private void initView(View view) {
        mMoveToBottomFAB = view.findViewById(R.id.move_to_bottom_fab);
        mChatRecyclerView = view.findViewById(R.id.chatting_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Stacking from the end keeps a short chat against the bottom of the screen, next to the
        // input area.
        layoutManager.setStackFromEnd(true);
        mChatRecyclerView.setLayoutManager(layoutManager);
        mChatRecyclerView.setAdapter(mChatRecyclerViewAdapter);

        if (mBaseChatItemArrayList.size() > 0) {
            mChatRecyclerView.scrollToPosition(mBaseChatItemArrayList.size() - 1);
        }

        // The bottom padding is scaled by 1.3 and truncated, so 100 px becomes 130 px and 45 px
        // becomes 58 px.
        if (isIntialization) {
            int left = mChatRecyclerView.getPaddingLeft();
            int up = mChatRecyclerView.getPaddingTop();
            int right = mChatRecyclerView.getPaddingRight();
            int bottom = mChatRecyclerView.getPaddingBottom();

            //Extra bottom space for the initialization layout
            mChatRecyclerView.setPadding(left, up, right, (int) (bottom * 1.3));
        }
    }

    private void initVariables() {
        nativeAdItems = new ArrayList<>();

        isListening = false;
        mLearningManager = new LearningManager(getContext());
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        mDatabaseManager = new DatabaseManager(getContext(), new DatabaseManagerInterface() {
            @Override
            public void onDatabaseUpdated(boolean isDataChanged) {
            }
        });

        // hasNewItemsVersion also saves the new version, so these deletions run once per version
        // change and not on every view creation.
        if (hasNewItemsVersion()) {
            //New items version, delete the old history and explore items
            mDatabaseManager.deleteAllChatHistoryItems();
            mDatabaseManager.deleteAllExploreItems();
        }

        mLoadingItem = new LoadingItem();
        mRecommendationDisplayManager = new RecommendationDisplayManager(getContext());
        // Starts each view with the default recommendations, so the default-state calls below can
        // read them.
        mRecommendationDisplayManager.resetToDefault(); // Get the default recommendations

        mBaseChatItemArrayList = new ArrayList<>();

        // History is loaded only in normal mode with no pending explore item. In initialization
        // mode the list starts empty; with an explore item, the list holds only that item's
        // recommendation.
        if (!isIntialization) {
            //get chat history if explore mode is not started
            if (mExploreItem == null) {
                getHistory();
            } else {
                //delete all the current chat items to display only the explore item with its recommendationChatItem
                mBaseChatItemArrayList.clear();
                RecommendationChatItem recommendationChatItem = mExploreItem.buildRecommendationChatItem();

                mBaseChatItemArrayList.add(recommendationChatItem);
                // At this point the field still holds the adapter from an earlier view, if there
                // was one, so it is told to refresh before a new adapter replaces it.
                if (mChatRecyclerViewAdapter != null) {
                    mChatRecyclerViewAdapter.notifyDataSetChanged();
                }
                mExploreItem = null;
            }
        }

        mChatRecyclerViewAdapter = new ChatRecyclerViewAdapter(getContext(), mBaseChatItemArrayList, true, this);
        // Made once: a view made again (the chat shown again) goes on with the same conversation.
        if (mConversationManager == null) {
            mConversationManager = new ConversationManager(getContext(), this, 1);
        }
    }

    /**
     * A missing key reads as 0, so on first run this returns true unless LATEST_ITEMS_VERSION is
     * 0. Any stored value other than the latest, older or newer, counts as new.
     */
    private boolean hasNewItemsVersion() {
        int currentItemsVersion = mSharedPreferences.getInt(getString(R.string.items_version), 0);


        if (currentItemsVersion != SplashActivity.LATEST_ITEMS_VERSION) {
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putInt(getString(R.string.items_version), SplashActivity.LATEST_ITEMS_VERSION);
            editor.apply();

            return true;
        } else {
            return false;
        }
    }

    private void setListeners() {
        // The visibility check compares the last fully visible position with the last index. With
        // 10 items, position 9 hides the FAB and position 7 can show it. With no items both sides
        // are -1, so the FAB is hidden.
        mChatRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
                if (layoutManager != null) {
                    if (layoutManager.findLastCompletelyVisibleItemPosition() >= mBaseChatItemArrayList.size() - 1) {
                        mMoveToBottomFAB.hide();
                        mMoveToBottomFlag = true;
                    } else {
                        if (mMoveToBottomFlag) {
                            mMoveToBottomFAB.show();
                            mMoveToBottomFlag = false;
                        }
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }
        });

        mMoveToBottomFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The size guard avoids scrolling to position -1 when the list is empty.
                if (mBaseChatItemArrayList.size() > 0) {
                    mChatRecyclerView.smoothScrollToPosition(mBaseChatItemArrayList.size() - 1);
                }
            }
        });
    }


    /**
     * The separator's text is the current local time formatted by getTime.
     */
    private DateSeparatorItem prepareDateSeparatorItem() {
        DateSeparatorItem dateSeparatorItem = new DateSeparatorItem();
        dateSeparatorItem.setText(getTime());

        return dateSeparatorItem;
    }


    /**
     * Formats the current time as abbreviated weekday, two-digit day of month, abbreviated month,
     * then 12-hour time with an AM/PM marker.
     */
    private String getTime() {
        //handle the date and time format to the required format
        Locale locale;

        //get the locale to ensure it fits the language
        if (Locale.getDefault().getLanguage().equals("ar")) {
            // For Arabic, a locale built from the language alone is used, which drops any country
            // or variant of the default locale. Every other default locale is used as it is.
            locale = new Locale("ar");
        } else {
            locale = Locale.getDefault();
        }

        //time declaration
        long currentTime = System.currentTimeMillis();
        //convert time to date to present it in screen
        Date date = new Date(currentTime);

        //this output should be present in screen
        return new SimpleDateFormat("EE, dd MMM - hh:mm a", locale).format(date);
    }

    /**
     * Works on in-memory positions and deletes the matching database rows by epoch time. With 60
     * items, indexes 0 to 10 are collected (60 - 50 = 10) and index 11 is the first kept item. If
     * index 11 is a date separator, all collected rows go. If it is not, the last separator among
     * the collected rows is spared, so the kept messages still have a date header. The in-memory
     * list itself is not changed.
     */
    private void deleteOlderHistoryItems() {
        if (mBaseChatItemArrayList.size() > MAX_CHAT_HISTORY_ITEMS) {
            ArrayList<String> baseChatItemsToBeDeleted = new ArrayList<>();
            // A value that can only match a collected separator once one has been seen; until
            // then, nothing is spared by the equality check below.
            String previousDateSeparatorTime = "0";
            boolean dateSeparatorReached = false;

            int index = 0;
            for (BaseChatItem baseChatItem : mBaseChatItemArrayList) {
                if (index > mBaseChatItemArrayList.size() - MAX_CHAT_HISTORY_ITEMS) {
                    if (baseChatItem.getItemType() == DateSeparatorItem.ITEM_TYPE) {
                        dateSeparatorReached = true;
                    }

                    break;
                } else {
                    baseChatItemsToBeDeleted.add(baseChatItem.getEpocTime());

                    if (baseChatItem.getItemType() == DateSeparatorItem.ITEM_TYPE) {
                        previousDateSeparatorTime = baseChatItem.getEpocTime();
                    }
                }

                index++;
            }

            for (String epocTime : baseChatItemsToBeDeleted) {
                if (dateSeparatorReached == false) {
                    if (!epocTime.equals(previousDateSeparatorTime)) {
                        mDatabaseManager.deleteChatHistoryItemByTime(epocTime);
                    }
                } else {
                    mDatabaseManager.deleteChatHistoryItemByTime(epocTime);
                }
            }
        }
    }

    private void getHistory() {
        // Rebuilds chat items from the stored rows; a null decode result leaves the list empty.
        ArrayList<BaseChatItem> baseChatItems = new BaseChatItemEncoderDecoder().decodeArrayList(mDatabaseManager.getAllChatHistoryItems());
        if (baseChatItems != null) {
            mBaseChatItemArrayList.addAll(baseChatItems);
        }
    }

    private void storeSingleHistory(BaseChatItem baseChatItem) {
        // The storage rule: recommendation items are kept only when marked add-to-default;
        // like/dislike, grid-choice and native-ad items are never kept; every other type is kept.
        // storeMultipleHistory applies the same rule.
        if (baseChatItem.getItemType() == RecommendationChatItem.ITEM_TYPE) {
            RecommendationChatItem recommendationChatItem = (RecommendationChatItem) baseChatItem;
            if (recommendationChatItem.isAddToDefault()) {
                //only store the default recommendation items
                mDatabaseManager.addChatHistoryItem(new BaseChatItemEncoderDecoder().encode(baseChatItem));
            }
        } else if (baseChatItem.getItemType() != LikeDislikeItem.ITEM_TYPE && baseChatItem.getItemType() != GridChoicesItem.ITEM_TYPE) {
            if (baseChatItem.getItemType() != NativeAdItem.ITEM_TYPE) {
                mDatabaseManager.addChatHistoryItem(new BaseChatItemEncoderDecoder().encode(baseChatItem));
            }
        }
    }

    private void storeMultipleHistory(ArrayList<BaseChatItem> baseChatItems) {
        //Learn the list of all the items
        mLearningManager.learn(baseChatItems);

        ArrayList<BaseChatItem> itemsToBeAdded = new ArrayList<>();

        if (baseChatItems != null) {
            for (int i = 0; i < baseChatItems.size(); i++) {
                BaseChatItem baseChatItem = baseChatItems.get(i);

                if (baseChatItem != null) {
                    // Callers add the items to mBaseChatItemArrayList before calling this, so
                    // indexOf finds each item's current position. An item not found gives -1,
                    // which becomes -2 and fails the range check, so it has no previous item.
                    int baseChatItemTempIndex = mBaseChatItemArrayList.indexOf(baseChatItem);
                    BaseChatItem prevBaseChatItem = null;
                    baseChatItemTempIndex--;

                    if (baseChatItemTempIndex >= 0 && baseChatItemTempIndex < mBaseChatItemArrayList.size()) {
                        prevBaseChatItem = mBaseChatItemArrayList.get(baseChatItemTempIndex);
                    }

                    // When a default use-case grid directly follows a text item, that text item's
                    // stored row is deleted. For example, with a grid at index 6 and a text item
                    // at index 5, the row with index 5's epoch time is removed.
                    if (prevBaseChatItem != null && baseChatItem.getItemType() == GridChoicesItem.ITEM_TYPE && prevBaseChatItem.getItemType() == TextItem.ITEM_TYPE && ((GridChoicesItem) baseChatItem).isDefaultUseCase()) {
                        mDatabaseManager.deleteChatHistoryItemByTime(prevBaseChatItem.getEpocTime());
                        Log.e(TAG, "storeMultipleHistory: DELETING the previous item = " + baseChatItem.getItemType());
                    }

                    if (baseChatItem.getItemType() == RecommendationChatItem.ITEM_TYPE) {
                        RecommendationChatItem recommendationChatItem = (RecommendationChatItem) baseChatItem;

                        if (recommendationChatItem.isAddToDefault()) {
                            //only store the default recommendation items
                            itemsToBeAdded.add(baseChatItem);
                        }
                    } else if (baseChatItem.getItemType() != LikeDislikeItem.ITEM_TYPE && baseChatItem.getItemType() != GridChoicesItem.ITEM_TYPE) {
                        if (baseChatItem.getItemType() != NativeAdItem.ITEM_TYPE) {
                            itemsToBeAdded.add(baseChatItem);
                        }
                    }
                }
            }

            // All accepted items are written in one batch call after the loop, not one by one.
            mDatabaseManager.addChatHistoryItemArrayList(new BaseChatItemEncoderDecoder().encodeArrayList(itemsToBeAdded));
        }
    }

    public void onMainButtonPressed() {
        // Permission counts as held whenever the state is not DENIED, and the network is checked
        // before any branch is chosen.
        int permissionState = ContextCompat.checkSelfPermission(requireContext().getApplicationContext(), Manifest.permission.RECORD_AUDIO);
        boolean hasNetwork = NetworkChecker.checkForNetwork(requireContext());
        boolean hasMicrophonePermission = (permissionState != PackageManager.PERMISSION_DENIED);

        // The branch order decides the action: start listening when the network, the microphone
        // and an idle state are all present, otherwise ask for the microphone, otherwise report
        // the network, and if already listening, stop. While the active manager is processing,
        // none of these run and a snackbar is shown instead.
        if (!isIntialization && !mConversationManager.isProcessing()) {

            if (hasNetwork && hasMicrophonePermission && !isListening) {
                mConversationManager.listenToUser();
                isListening = true;
                mMainActivityFragmentInterface.changeMainButtonIcon(R.drawable.ic_listen);
            } else if (!hasMicrophonePermission && !isListening) {
                requestMicrophonePermission();
            } else if (!hasNetwork && !isListening) {
                mMainActivityFragmentInterface.displaySnackBar(R.string.network_problem, Snackbar.LENGTH_LONG);
            } else if (isListening) {
                mConversationManager.stopListening();
                mMainActivityFragmentInterface.animateAudioVisualizers(0, false);
                mMainActivityFragmentInterface.changeMainButtonIcon(R.drawable.ic_speak);
                isListening = false;
            }
        } else if (isIntialization && !onBoardingConversationManager.isProcessing()) {
            if (hasNetwork && hasMicrophonePermission && !isListening) {
                onBoardingConversationManager.listenToUser();
                isListening = true;
                mMainActivityFragmentInterface.changeMainButtonIcon(R.drawable.ic_listen);
            } else if (!hasMicrophonePermission && !isListening) {
                requestMicrophonePermission();
            } else if (!hasNetwork && !isListening) {
                mMainActivityFragmentInterface.displaySnackBar(R.string.network_problem, Snackbar.LENGTH_LONG);
            } else if (isListening) {
                onBoardingConversationManager.stopListening();
                mMainActivityFragmentInterface.animateAudioVisualizers(0, false);
                mMainActivityFragmentInterface.changeMainButtonIcon(R.drawable.ic_speak);
                isListening = false;
            }
        } else {
            displaySnackbarMessage(R.string.rafiq_still_processing, Snackbar.LENGTH_LONG);
        }
    }

    private void requestMicrophonePermission() {
        int permissionState = ContextCompat.checkSelfPermission(requireContext().getApplicationContext(), Manifest.permission.RECORD_AUDIO);

        if (permissionState == PackageManager.PERMISSION_DENIED) {
            // Request code 3 is the value matched in onRequestPermissionsResult below.
            ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.RECORD_AUDIO}, 3);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The result is passed to the adapter and to the active manager before this class handles
        // its own request code.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (mChatRecyclerViewAdapter != null) {
            mChatRecyclerViewAdapter.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

        if (mConversationManager != null && !isIntialization) {
            mConversationManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (onBoardingConversationManager != null && isIntialization) {
            onBoardingConversationManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

        switch (requestCode) {
            case 3:
                // On a grant the button press is replayed, which now starts listening if the
                // network is up and listening is not already running.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //Permission granted
                    onMainButtonPressed();
                } else {
                    //Permission denied
                    mMainActivityFragmentInterface.displaySnackBar(getString(R.string.microphone_permission_is_needed), Snackbar.LENGTH_SHORT);
                }

                break;
        }
    }

    /*
     * Chat recycler view methods
     */

    @Override
    public void onPartialResult(TextItem textItem) {
        //Called when the user is in the middle of saying something
        if (!mBaseChatItemArrayList.isEmpty() && mBaseChatItemArrayList.get(mBaseChatItemArrayList.size() - 1) instanceof TextItem && ((TextItem) mBaseChatItemArrayList.get(mBaseChatItemArrayList.size() - 1)).getSpeakerID() == 1) {
            //If user had something to say before the new result, replace it (since this is a partial result that will be replaced by final result)
            mBaseChatItemArrayList.remove(mBaseChatItemArrayList.size() - 1);
            // Removing and then adding at the end keeps the index the same, so the adapter is told
            // the item changed instead of being sent a remove and an insert. This lets the growing
            // partial text update in place, without animation.
            mBaseChatItemArrayList.add(textItem);
            mChatRecyclerViewAdapter.notifyItemChangedWithoutAnimation(mBaseChatItemArrayList.size() - 1);
        } else if (!mBaseChatItemArrayList.isEmpty() && mBaseChatItemArrayList.get(mBaseChatItemArrayList.size() - 1) instanceof RecommendationChatItem) {
            //Replace the previous RecommendationChatItem
            mBaseChatItemArrayList.remove(mBaseChatItemArrayList.size() - 1);
            mBaseChatItemArrayList.add(textItem);
            mChatRecyclerViewAdapter.notifyItemChangedWithoutAnimation(mBaseChatItemArrayList.size() - 1);
        } else {
            //If no items, or user hasn't said anything before, create a new item
            mBaseChatItemArrayList.add(textItem);
            // A new partial text item is added when the list is empty or its last item is neither
            // a speaker-1 text item nor a recommendation.
            mChatRecyclerViewAdapter.notifyItemInsertedWithoutAnimation(mBaseChatItemArrayList.size() - 1);
        }

        if (mBaseChatItemArrayList.size() > 0) {
            mChatRecyclerView.scrollToPosition(mBaseChatItemArrayList.size() - 1);
        }
    }

    @Override
    public void onResult(TextItem textItem, boolean usePartialsAsUser, boolean replaceRecommendations) {
        //Called when the user is done saying one sentence
        if (mBaseChatItemArrayList.size() > 0 && usePartialsAsUser && mBaseChatItemArrayList.get(mBaseChatItemArrayList.size() - 1) instanceof TextItem && ((TextItem) mBaseChatItemArrayList.get(mBaseChatItemArrayList.size() - 1)).getSpeakerID() == 1) {
            //make sure partial results are overriden
            mBaseChatItemArrayList.remove(mBaseChatItemArrayList.size() - 1);

            // After the removal the old last index equals the new size. For example, with 5 items
            // the partial at 4 is removed, the size becomes 4, and index 4 is notified as removed.
            mChatRecyclerViewAdapter.notifyItemIRemovedWithoutAnimation(mBaseChatItemArrayList.size());

        } else if (mBaseChatItemArrayList.size() > 0 && replaceRecommendations && mBaseChatItemArrayList.get(mBaseChatItemArrayList.size() - 1) instanceof RecommendationChatItem) {
            mBaseChatItemArrayList.remove(mBaseChatItemArrayList.size() - 1);

            mChatRecyclerViewAdapter.notifyItemIRemovedWithoutAnimation(mBaseChatItemArrayList.size());
        }

        // The final text is always appended, whether or not an earlier item was replaced, and the
        // insert notice uses its new last index.
        mBaseChatItemArrayList.add(textItem);

        if (!isIntialization) {
            storeSingleHistory(textItem);
        }

        mChatRecyclerViewAdapter.notifyItemInsertedWithoutAnimation(mBaseChatItemArrayList.size() - 1);

        if (mBaseChatItemArrayList.size() > 0) {
            mChatRecyclerView.scrollToPosition(mBaseChatItemArrayList.size() - 1);
        }

        // Only speaker-1 results ask the host for a native ad.
        if (textItem.getSpeakerID() == 1) {
            mMainActivityFragmentInterface.requestNativeAd(1, 1);
        }
    }

    @Override
    public void onSpeaking(float volume) {
        //Called when volume changes during "user speaking" or "rafiq speaking"
        if (isListening) {
            // The visualizer follows the volume only while listening; otherwise it is reset to 0
            // and stopped.
            mMainActivityFragmentInterface.animateAudioVisualizers(volume, true);
        } else {
            mMainActivityFragmentInterface.animateAudioVisualizers(0, false);
        }
    }


    @Override
    public void onRafiqTextReply(BaseChatItem baseChatItem, boolean isRecommendationInitialState) {
        // A trailing recommendation is always removed first, so a reply never sits under an old
        // set of recommendations.
        if (mBaseChatItemArrayList.size() > 0 && mBaseChatItemArrayList.get(mBaseChatItemArrayList.size() - 1) instanceof RecommendationChatItem) {
            mBaseChatItemArrayList.remove(mBaseChatItemArrayList.size() - 1);
            mChatRecyclerViewAdapter.notifyItemRemoved(mBaseChatItemArrayList.size());
        }

        // A recommendation reply in the initial state removes every abilities item and is routed
        // through the display manager. The list receives the display manager's item, while the
        // argument itself is what goes to history.
        if (baseChatItem instanceof RecommendationChatItem && isRecommendationInitialState) {
            RecommendationChatItem recommendationChatItem = (RecommendationChatItem) baseChatItem;
            removeChatItem(AbilitiesItem.ITEM_TYPE);
            mRecommendationDisplayManager.setRecommendationChatItem(recommendationChatItem);
            mBaseChatItemArrayList.add(mRecommendationDisplayManager.getRecommendationChatItem());
            mChatRecyclerViewAdapter.notifyItemInserted(mBaseChatItemArrayList.size() - 1);

            if (!isIntialization) {
                storeSingleHistory(recommendationChatItem);
            }

        } else if (isRecommendationInitialState) {
            // Any other initial-state reply appends the reply and then the default
            // recommendations. For example, starting from 5 items, positions 5 and 6 are notified.
            mRecommendationDisplayManager.resetToDefault();
            mBaseChatItemArrayList.add(baseChatItem);
            RecommendationChatItem recommendationChatItem = mRecommendationDisplayManager.getRecommendationChatItem();
            mBaseChatItemArrayList.add(recommendationChatItem);
            // The two items just added are at size - 2 and size - 1.
            mChatRecyclerViewAdapter.notifyItemRangeInserted(mBaseChatItemArrayList.size() - 2, 2);

            if (!isIntialization) {
                storeSingleHistory(baseChatItem);
                storeSingleHistory(recommendationChatItem);
            }
        } else {
            // Outside the initial state the reply is appended with no recommendation item after
            // it.
            mBaseChatItemArrayList.add(baseChatItem);
            mChatRecyclerViewAdapter.notifyItemInserted(mBaseChatItemArrayList.size() - 1);

            if (!isIntialization) {
                storeSingleHistory(baseChatItem);
            }
        }

        if (mBaseChatItemArrayList.size() > 0) {
            mChatRecyclerView.scrollToPosition(mBaseChatItemArrayList.size() - 1);
        }
    }

    @Override
    public void onRafiqReply(ArrayList<BaseChatItem> baseChatItems, boolean isRecommendationInitialState) {
        // A trailing recommendation is taken off the caller's list and held in the display
        // manager. In this case, a recommendation already on screen is not removed here.
        if (baseChatItems.size() > 0 && baseChatItems.get(baseChatItems.size() - 1) instanceof RecommendationChatItem) {
            RecommendationChatItem newRecommendationItem = (RecommendationChatItem) baseChatItems.get(baseChatItems.size() - 1);
            mRecommendationDisplayManager.setRecommendationChatItem(newRecommendationItem);

            baseChatItems.remove(baseChatItems.size() - 1);
        } else {
            // With no incoming recommendation, the one on screen is removed and the defaults are
            // restored.
            if (mBaseChatItemArrayList.size() > 0 && mBaseChatItemArrayList.get(mBaseChatItemArrayList.size() - 1) instanceof RecommendationChatItem) {
                mBaseChatItemArrayList.remove(mBaseChatItemArrayList.size() - 1);
                mChatRecyclerViewAdapter.notifyItemRemoved(mBaseChatItemArrayList.size());
            }

            mRecommendationDisplayManager.resetToDefault();
        }

        mBaseChatItemArrayList.addAll(baseChatItems);
        // The start position is the old size. For example, 4 existing items plus 3 replies gives
        // start 4 and count 3; an empty reply list notifies a range of 0.
        mChatRecyclerViewAdapter.notifyItemRangeInserted(mBaseChatItemArrayList.size() - baseChatItems.size(), baseChatItems.size());

        if (!isIntialization) {
            storeMultipleHistory(baseChatItems);
        }

        // Only the initial state shows the held recommendation again, always as the last item
        // after the replies.
        if (isRecommendationInitialState) {
            RecommendationChatItem recommendationChatItem = mRecommendationDisplayManager.getRecommendationChatItem();
            mBaseChatItemArrayList.add(recommendationChatItem);
            mChatRecyclerViewAdapter.notifyItemInserted(mBaseChatItemArrayList.size() - 1);

            if (!isIntialization) {
                storeSingleHistory(recommendationChatItem);
            }
        }

        if (mBaseChatItemArrayList.size() > 0) {
            mChatRecyclerView.scrollToPosition(mBaseChatItemArrayList.size() - 1);
        }
    }

    @Override
    public void onError(int errorRes) {
        if (mMainActivityFragmentInterface != null) {
            mMainActivityFragmentInterface.displaySnackBar(errorRes, Snackbar.LENGTH_LONG);
        }
    }

    @Override
    public void onError(String errorMsg) {
        if (mMainActivityFragmentInterface != null) {
            mMainActivityFragmentInterface.displaySnackBar(errorMsg, Snackbar.LENGTH_LONG);
        }

    }

    @Override
    public void onConversationFinished() {

    }


    /**
     * Appended without removing an earlier trailing recommendation, and stored before the adapter
     * is notified.
     */
    @Override
    public void deliverRecommendations(RecommendationChatItem recommendationChatItem) {
        mRecommendationDisplayManager.setRecommendationChatItem(recommendationChatItem);
        RecommendationChatItem recommendationChatItemToAdd = mRecommendationDisplayManager.getRecommendationChatItem();
        mBaseChatItemArrayList.add(recommendationChatItemToAdd);

        if (!isIntialization) {
            storeSingleHistory(recommendationChatItemToAdd);
        }
        mChatRecyclerViewAdapter.notifyItemInserted(mBaseChatItemArrayList.size() - 1);

        if (mBaseChatItemArrayList.size() > 0) {
            mChatRecyclerView.scrollToPosition(mBaseChatItemArrayList.size() - 1);
        }
    }

    @Override
    public void deliverDefaultRecommendations() {
        // Nothing happens on an empty list, or when a recommendation is already the last item.
        if (mBaseChatItemArrayList.size() > 0 && !(mBaseChatItemArrayList.get(mBaseChatItemArrayList.size() - 1) instanceof RecommendationChatItem)) {
            mRecommendationDisplayManager.resetToDefault();
            RecommendationChatItem recommendationChatItem = mRecommendationDisplayManager.getRecommendationChatItem();
            mBaseChatItemArrayList.add(recommendationChatItem);
            mChatRecyclerViewAdapter.notifyItemInserted(mBaseChatItemArrayList.size() - 1);

            if (!isIntialization) {
                storeSingleHistory(recommendationChatItem);
            }

            if (mBaseChatItemArrayList.size() > 0) {
                mChatRecyclerView.scrollToPosition(mBaseChatItemArrayList.size() - 1);
            }
        }
    }

    @Override
    public void conversationChangeFragment(int fragmentID) {
        // Unlike changeFragment below, this does not reset the conversation manager's commands
        // before switching.
        mMainActivityFragmentInterface.setCurrentFragment(fragmentID);
    }

    @Override
    public void changeFragmentWithBaseChatItem(BaseChatItem baseChatItem, int fragmentID) {
        mMainActivityFragmentInterface.changeToFragmentWithBaseChatItem(fragmentID, baseChatItem);
    }


    @Override
    public void onLoading(boolean loadingIsFinished) {

        // The host is told about every loading call, even when the list state does not change.
        if (mMainActivityFragmentInterface != null) {
            mMainActivityFragmentInterface.onLoading(loadingIsFinished);
        }

        if (mIsLoadingFinished != loadingIsFinished) {
            if (loadingIsFinished) {
                // notifyItemRemoved(size) assumes the loading item was the last item, which holds
                // when nothing was added after it while loading.
                mBaseChatItemArrayList.remove(mLoadingItem);
                mChatRecyclerViewAdapter.notifyItemRemoved(mBaseChatItemArrayList.size());
                if (mBaseChatItemArrayList.size() > 0) {
                    mChatRecyclerView.scrollToPosition(mBaseChatItemArrayList.size() - 1);
                }
            } else {
                ArrayList<BaseChatItem> recommendationChatItems = new ArrayList<>();
                for (int i = 0; i < mBaseChatItemArrayList.size(); i++) {
                    BaseChatItem baseChatItem = mBaseChatItemArrayList.get(i);
                    if (baseChatItem instanceof RecommendationChatItem) {
                        recommendationChatItems.add(baseChatItem);
                    }
                }

                // A single recommendation item, wherever it stands, is removed and the loading item
                // is added at the end. With none, or several, the loading item is just added.
                if (recommendationChatItems.size() == 1) {
                    // The position is read before removal. For example, [A, R, B] gives position
                    // 1, the list becomes [A, B, L], and positions 1 (removed) and 2 (inserted)
                    // are notified.
                    int removedPosition = mBaseChatItemArrayList.indexOf(recommendationChatItems.get(0));
                    mBaseChatItemArrayList.removeAll(recommendationChatItems);
                    mBaseChatItemArrayList.add(mLoadingItem);
                    mChatRecyclerViewAdapter.notifyItemRemoved(removedPosition);
                    mChatRecyclerViewAdapter.notifyItemInserted(mBaseChatItemArrayList.size() - 1);
                } else {
                    mBaseChatItemArrayList.add(mLoadingItem);
                    mChatRecyclerViewAdapter.notifyItemInserted(mBaseChatItemArrayList.size() - 1);
                }

                if (mBaseChatItemArrayList.size() > 0) {
                    mChatRecyclerView.scrollToPosition(mBaseChatItemArrayList.size() - 1);
                }
            }
        }

        // Saved after the branch so the next call can tell whether the state actually changed.
        mIsLoadingFinished = loadingIsFinished;
    }

    @Override
    public void onListeningForUser(boolean listeningStarted) {
        // Keeps isListening in step with the manager's own start and stop of listening, including
        // stops that did not come from the button.
        this.isListening = listeningStarted;

        if (listeningStarted) {
            mMainActivityFragmentInterface.changeMainButtonIcon(R.drawable.ic_listen);
        } else {
            mMainActivityFragmentInterface.changeMainButtonIcon(R.drawable.ic_speak);
            mMainActivityFragmentInterface.animateAudioVisualizers(0, false);
        }
    }

    @Override
    public void deliverProgress(int progress) {
        // Progress is forwarded only in initialization mode; in normal mode the call does nothing.
        if (isIntialization) {
            mMainActivityFragmentInterface.deliverProgress(progress);
        }
    }

    @Override
    public void onOnBoardingDone() {
        if (isIntialization) {
            mMainActivityFragmentInterface.onOnboardingDone();
        }
    }

    @Override
    public void changeInputLayout(int layoutID) {
        mMainActivityFragmentInterface.onBoardingChangeInputLayout(layoutID);
    }

    @Override
    public void disableFirstInstanceOfBaseChatItem(int itemID) {
        boolean isRefreshRequired = false;

        if (mBaseChatItemArrayList != null) {
            // Scans from the end, so only the most recent item of that type is disabled; earlier
            // items of that type keep selection enabled.
            for (int i = mBaseChatItemArrayList.size() - 1; i >= 0; i--) {
                BaseChatItem baseChatItem = mBaseChatItemArrayList.get(i);

                if (baseChatItem!= null && baseChatItem.getItemType() == itemID) {
                    isRefreshRequired = true;
                    baseChatItem.setSelectionEnabled(false);

                    break;
                }
            }
        }

        if (isRefreshRequired) {
            // A full refresh is used because the position of the changed item is not tracked.
            mChatRecyclerViewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onUseCasesPushed() {
        // Clearing the flag also stops a pending timer from showing the choices when it finishes.
        enableUseCaseShow = false;
    }

    @Override
    public void displaySnackbarMessage(int messageRes, int duration) {
        mMainActivityFragmentInterface.displaySnackBar(messageRes, duration);
    }

    @Override
    public void displayNormalMessage(ReplyItem replyItem) {
        // The message is read by whichever manager the mode selects.
        if (!isIntialization)
            mConversationManager.readMessage(replyItem);
        else
            onBoardingConversationManager.readMessage(replyItem);
    }

    @Override
    public void performActionFromRecommendation(RecommendationItem recommendationItem) {
        boolean hasNetwork = NetworkChecker.checkForNetwork(requireContext());

        // Requires the network and an idle state. The tapped text is added as a speaker-1 result
        // with no partial or recommendation replacement, then the action runs directly, without
        // speech recognition.
        if (hasNetwork && !isListening) {
            String recommendationString = recommendationItem.getString(getContext());
            TextItem textItem = new TextItem(1, recommendationString);

            onResult(textItem, false, false);
            if (!isIntialization) {
                mConversationManager.performActionDirectly(recommendationItem.getBaseAction());
            } else {
                onBoardingConversationManager.performActionDirectly(recommendationItem.getBaseAction());
            }

            // After an action starts, abilities and grid-choice items are removed so they cannot
            // be tapped again.
            removeChatItem(AbilitiesItem.ITEM_TYPE);
            removeChatItem(GridChoicesItem.ITEM_TYPE);
        } else if (!hasNetwork && !isListening) {
            mMainActivityFragmentInterface.displaySnackBar(R.string.network_problem, Snackbar.LENGTH_LONG);
        } else if (isListening) {
            mMainActivityFragmentInterface.displaySnackBar(R.string.still_listening, Snackbar.LENGTH_LONG);
        }
    }

    @Override
    public void changeFragment(int changeToFragment) {
        if (mConversationManager != null) {
            // Commands are reset before leaving, so a later return does not resume a half-finished
            // command.
            mConversationManager.resetCommands();
        }

        mMainActivityFragmentInterface.setCurrentFragment(changeToFragment);
    }

    @Override
    public void changeToFragmentWithBaseChatItem(int changeToFragment, BaseChatItem baseChatItem) {
        if (mConversationManager != null) {
            mConversationManager.resetCommands();
        }

        mMainActivityFragmentInterface.changeToFragmentWithBaseChatItem(changeToFragment, baseChatItem);
    }

    @Override
    public void addBaseChatItems(ArrayList<BaseChatItem> baseChatItemsToAdd, boolean scrollToBottom) {
        // Items are inserted before the last item, which stays at the bottom. For example, with 5
        // items and 2 added, they go in at index 4 and the range starts at 7 - 2 - 1 = 4. With 0
        // or 1 items the new items are dropped.
        if (mBaseChatItemArrayList.size() > 1) {
            mBaseChatItemArrayList.addAll(mBaseChatItemArrayList.size() - 1, baseChatItemsToAdd);

            if (!isIntialization) {
                // Stored after insertion, because storeMultipleHistory finds each item's neighbour
                // by position. Native ads pass through here, but the storage filter skips them.
                storeMultipleHistory(baseChatItemsToAdd);
            }

            // The items were inserted before the last item, so the range starts at size - count - 1.
            mChatRecyclerViewAdapter.notifyItemRangeInserted(mBaseChatItemArrayList.size() - baseChatItemsToAdd.size() - 1, baseChatItemsToAdd.size());
            if (scrollToBottom) {
                mChatRecyclerView.scrollToPosition(mBaseChatItemArrayList.size() - 1);
            }
        }
    }

    @Override
    public void openLinkInternally(String url, BaseChatItem baseChatItem) {
        // Forwarded only when the host interface is set; otherwise the link is ignored.
        if (mMainActivityFragmentInterface != null) {
            mMainActivityFragmentInterface.openLinkInternally(url, baseChatItem);
        }
    }

    private void removeChatItem(int chatItemToRemoveType) {
        ArrayList<BaseChatItem> baseChatItems = new ArrayList<>();
        ArrayList<Integer> indexesToRemove = new ArrayList<>();

        // Indexes are collected before removal, so each is its position in the list before
        // anything was removed. They are kept last first, so each removal notified leaves the
        // positions still to notify unchanged.
        for (int i = 0; i < mBaseChatItemArrayList.size(); i++) {
            BaseChatItem baseChatItem = mBaseChatItemArrayList.get(i);

            if (baseChatItem.getItemType() == chatItemToRemoveType) {
                baseChatItems.add(baseChatItem);
                // Matching indexes of 2 and 5 are kept as [5, 2], so 5 is notified before 2.
                indexesToRemove.add(0, i);
            }
        }

        mBaseChatItemArrayList.removeAll(baseChatItems);
        for (Integer index : indexesToRemove) {
            mChatRecyclerViewAdapter.notifyItemRemoved(index);
        }

        // Scrolls to the last index after removal, even when the removed items were not at the
        // bottom.
        mChatRecyclerView.scrollToPosition(mBaseChatItemArrayList.size() - 1);
    }

    public void deliverTextCommand(String text) {
        //Will deliver command to conversationManager/onboardingConversation manager
        if (!isIntialization) {
            // Text commands go to the manager selected by the mode, the same routing as spoken
            // input.
            mConversationManager.deliverTextCommand(text);
        } else {
            onBoardingConversationManager.deliverTextCommand(text);
        }
    }

    public void startExploreMode(ExploreItem exploreItem) {
        // Takes effect only at the next view creation, when initVariables shows the explore item's
        // recommendation instead of the history.
        mExploreItem = exploreItem;
    }

    public void setNativeAdItems(ArrayList<NativeAdItem> nativeAdItems) {
        this.nativeAdItems = nativeAdItems;
        // The list is copied as BaseChatItems and inserted above the last chat item, through the
        // same path as onAdsReady.
        addBaseChatItems(new ArrayList<BaseChatItem>(nativeAdItems), true);
    }

    @Override
    public void onRemoveAds() {
        // Every native ad item is removed from the list; none of them is in history, so only the
        // adapter is updated.
        removeChatItem(NativeAdItem.ITEM_TYPE);
    }


    @Override
    public void onAdsReady(ArrayList<NativeAdItem> nativeAdItems) {
        // Same insertion as setNativeAdItems, but the nativeAdItems field is left unchanged.
        addBaseChatItems(new ArrayList<BaseChatItem>(nativeAdItems), true);
    }
}
