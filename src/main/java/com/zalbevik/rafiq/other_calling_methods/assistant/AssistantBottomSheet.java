/*
 * A bottom-sheet dialog that runs a compact voice-assistant chat on top of whatever screen opened
 * it. Construction inflates the layout, builds a chat list shown bottom-first in a RecyclerView,
 * starts background checks for database updates, feature flags, app version and messages, and
 * creates a ConversationManager. Microphone presses and recommendation actions go into that
 * manager, which calls back through the ConversationCallback methods here to edit
 * mBaseChatItemArrayList and notify the adapter for exactly the positions changed. Navigation
 * requests start SplashActivity with a "change_fragment" extra and then call dismiss, which
 * informs the host and pauses the conversation and adapter.
 */
package com.zalbevik.rafiq.other_calling_methods.assistant;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zalbevik.rafiq.R;
import com.zalbevik.rafiq.actions.AlarmAction;
import com.zalbevik.rafiq.actions.CareemAction;
import com.zalbevik.rafiq.actions.FootballMatchesAction;
import com.zalbevik.rafiq.actions.GamesAction;
import com.zalbevik.rafiq.actions.GoogleTrendsAction;
import com.zalbevik.rafiq.actions.GreetingAction;
import com.zalbevik.rafiq.actions.NewsAction;
import com.zalbevik.rafiq.actions.OffersAction;
import com.zalbevik.rafiq.actions.TalabatAction;
import com.zalbevik.rafiq.actions.WeatherAction;
import com.zalbevik.rafiq.brain.AppVersionChecker;
import com.zalbevik.rafiq.brain.FeaturesControlManager;
import com.zalbevik.rafiq.brain.database.DatabaseManager;
import com.zalbevik.rafiq.brain.learning.LearningManager;
import com.zalbevik.rafiq.conversation.ConversationCallback;
import com.zalbevik.rafiq.conversation.ConversationManager;
import com.zalbevik.rafiq.cutsom_views.AudioVisualizerView;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_adapter.ChatAdapterFragmentInterface;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_adapter.ChatRecyclerViewAdapter;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.AbilitiesItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.BaseChatItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.LoadingItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.OffersPointerItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.RecommendationChatItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.TextItem;
import com.zalbevik.rafiq.main.fragments.message_fragment.handler.MessageManager;
import com.zalbevik.rafiq.main.fragments.message_fragment.handler.MessageManagerInterface;
import com.zalbevik.rafiq.recommendation.RecommendationDisplayManager;
import com.zalbevik.rafiq.recommendation.RecommendationItem;
import com.zalbevik.rafiq.replies.essentials.ReplyItem;
import com.zalbevik.rafiq.starting.SplashActivity;
import com.zalbevik.rafiq.utils.NetworkChecker;

import java.util.ArrayList;

/**
 * Acts as the chat adapter's callback, the conversation's callback and the message manager's
 * callback at once, so all three feed the same list and views.
 */
public class AssistantBottomSheet extends BottomSheetDialog implements ChatAdapterFragmentInterface, ConversationCallback, MessageManagerInterface {

    private FrameLayout mParentLinearLayout;
    private FrameLayout mListeningView;
    private ImageButton menuImageButton;
    private ImageButton keyboardImageButton;
    private ImageButton useCasesImageButton;
    private ImageButton helpImageButton;
    private AudioVisualizerView leftAudioVisualizerView;
    private AudioVisualizerView rightAudioVisualizerView;
    private RecyclerView mChatRecyclerView;
    private ChatRecyclerViewAdapter mChatRecyclerViewAdapter;
    /**
     * Starts true; no code in this class reads or changes it.
     */
    private boolean hasDoneLoading = true;
    /**
     * Starts true, so the first onLoading(false) counts as a change and adds the loading row;
     * onLoading compares against it to ignore repeated calls with the same value.
     */
    private boolean mIsLoadingFinished = true;
    /**
     * The adapter holds this same list instance, so every add or remove below must be followed by
     * a matching notify call or the RecyclerView will show stale rows.
     */
    private ArrayList<BaseChatItem> mBaseChatItemArrayList;
    private static final String TAG = "AssistantBottomSheet";
    private ConversationManager mConversationManager;
    private ImageButton microphoneImageButton;
    private BottomSheetBehavior mBottomSheetBehavior;
    /**
     * Mirrors whether the conversation is capturing speech; set by onFabPressed and by
     * onListeningForUser, and read to pick icons, toolbar visibility and which snackbar to show.
     */
    private boolean isListening;
    private LearningManager mLearningManager;
    private SharedPreferences mSharedPreferences;
    private RecommendationDisplayManager mRecommendationDisplayManager;
    /**
     * One shared instance, so onLoading can remove exactly the row it added with
     * remove(mLoadingItem).
     */
    private LoadingItem mLoadingItem;
    private Context mContext;
    /**
     * Passed to ConversationManager and checked by show(0); only values 3 and 7 start listening
     * there.
     */
    private int mCallingComponent;
    private AssistantBottomSheetInterface mAssistantBottomSheetInterface;

    /**
     * Field assignment comes before initViews because the adapter and layout manager are built
     * from mContext, and mCallingComponent must be set before initVariables hands it to
     * ConversationManager.
     */
    public AssistantBottomSheet(@NonNull Context context, AssistantBottomSheetInterface assistantBottomSheetInterface, int callingComponent) {
        super(context, R.style.TransparentBottomSheetDialogTheme);
        // The layout has to be set first, since initViews looks every view up with findViewById.
        setContentView(R.layout.assistant_bottom_sheet);
        mAssistantBottomSheetInterface = assistantBottomSheetInterface;
        mContext = context;
        mCallingComponent = callingComponent;
        initViews();
        initVariables();
        // Listeners are attached last so that a click can only reach onFabPressed once
        // mConversationManager exists.
        setListeners();
    }

    /**
     * Creates the managers the sheet talks to and fires the one-off background checks, passing
     * this sheet as the MessageManager callback so new messages arrive in onNotificationReceived.
     */
    private void initVariables(){
        Context context = getContext();
        if (context != null){
            mLearningManager = new LearningManager(getContext());
            mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
            DatabaseManager databaseManager = new DatabaseManager(context);
            databaseManager.checkForUpdates();
            FeaturesControlManager featuresControlManager = new FeaturesControlManager(context);
            featuresControlManager.checkForFlags();
            AppVersionChecker appVersionChecker = new AppVersionChecker(context);
            appVersionChecker.checkForFlags();
            MessageManager messageManager = new MessageManager(context, this);
            messageManager.checkForMessages();
        }
        // Always starts not listening, matching the speak icon set by the layout.
        isListening = false;
        mConversationManager = new ConversationManager(mContext, this, mCallingComponent);
        mRecommendationDisplayManager = new RecommendationDisplayManager(getContext());
        mLoadingItem = new LoadingItem();
    }


    /**
     * Looks up the views and wires the chat list; must run after setContentView and before
     * setListeners, which use these buttons.
     */
    private void initViews(){
        microphoneImageButton = findViewById(R.id.main_activity_microphone);
        menuImageButton = findViewById(R.id.main_activity_menu);
        keyboardImageButton = findViewById(R.id.main_activity_keyboard);
        useCasesImageButton = findViewById(R.id.main_activity_use_cases);
        helpImageButton = findViewById(R.id.main_activity_help);
        leftAudioVisualizerView = findViewById(R.id.audio_visualizer_left);
        rightAudioVisualizerView = findViewById(R.id.audio_visualizer_right);
        // The left bar is inverted so the two visualizers mirror each other, and both are given
        // the range 10 to 0 for the volume values fed in by onSpeaking.
        if (leftAudioVisualizerView != null && rightAudioVisualizerView != null){
            leftAudioVisualizerView.setInverted(true);
            leftAudioVisualizerView.setMaxAndMin(10,0);
            rightAudioVisualizerView.setMaxAndMin(10,0);
        }
        mBaseChatItemArrayList = new ArrayList<>();
        mChatRecyclerViewAdapter = new ChatRecyclerViewAdapter(mContext,mBaseChatItemArrayList, false,this);
        mChatRecyclerView = findViewById(R.id.assistant_bottom_sheet_chatting_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext) ;
        // Stacking from the end keeps a short chat pinned to the bottom of the sheet, next to the
        // microphone.
        layoutManager.setStackFromEnd(true);
        mChatRecyclerView.setLayoutManager(layoutManager);
        mChatRecyclerView.setAdapter(mChatRecyclerViewAdapter);
        mListeningView = findViewById(R.id.assistant_listening_framelayout);
    }

    private void setListeners(){
        // The microphone is the one control that stays inside the sheet; it toggles listening
        // through onFabPressed.
        microphoneImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFabPressed();
            }
        });

        // every other button opens the full app
        helpImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRafiq();
            }
        });

        useCasesImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRafiq();
            }
        });

        keyboardImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRafiq();
            }
        });

        menuImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRafiq();
            }
        });
    }

    /**
     * Opens the full app with no extras and closes the sheet, which also pauses the conversation
     * through dismiss.
     */
    private void openRafiq(){
        Context context = getContext();
        if (context != null){
            Intent intent = new Intent(context, SplashActivity.class);
            context.startActivity(intent);
            dismiss();
        }
    }

    /**
     * An actionNumber of 0 means no recommendation was given. In that case only calling
     * components 3 and 7 start listening at once, and any other caller only gets a short toast.
     */
    public void show(int actionNumber) {
        // The sheet is shown first, so any reply produced by the action or by listening lands in a
        // visible list.
        super.show();
        if (actionNumber != 0){
            // Any non-zero number is accepted; numbers without their own case fall back to the
            // football matches item.
            performActionFromRecommendation(getRecommendationItem(actionNumber));
        }else{
            if (mCallingComponent == 3 || mCallingComponent == 7){
                onFabPressed();
            }else{
                Toast.makeText(getContext(), "error", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds every candidate action on each call and returns the one matching actionNumber: 1
     * football, 8 weather, 9 news, 12 offers, 13 talabat, 15 games, 16 trends, 17 greeting; for
     * example 5 falls through to the football default.
     */
    private RecommendationItem getRecommendationItem(int actionNumber){
        CareemAction careemAction = new CareemAction();
        NewsAction newsAction = new NewsAction();
        newsAction.setFootball(false);
        FootballMatchesAction footballMatchesAction = new FootballMatchesAction();
        footballMatchesAction.setMatchDay(1);
        WeatherAction weatherAction = new WeatherAction(1, 1);
        weatherAction.setRecommendation(true);
        AlarmAction alarmAction = new AlarmAction();
        alarmAction.setAlarmMeridian(1);
        alarmAction.setAlarmHours(6);
        OffersAction offersAction = new OffersAction();
        GoogleTrendsAction googleTrendsAction = new GoogleTrendsAction();
        GamesAction gamesAction = new GamesAction();
        TalabatAction talabatAction = new TalabatAction();
        GreetingAction greetingAction = new GreetingAction();
        greetingAction.setType(4);
        // This greeting keeps the microphone open after it runs, unlike the other prepared
        // actions.
        greetingAction.setLeaveMicrophoneOpened(true);
        switch (actionNumber){
            // football matches
            case 1:
                return new RecommendationItem(footballMatchesAction,R.string.football_matches_recommendation_default, R.drawable.ic_football_matches_black,2);
            case 8:
                // weather
                return new RecommendationItem(weatherAction,R.string.weather_recommendation_default,R.drawable.ic_baseline_weather_partlycloudy_black,2);
            case 9:
                // news
                return new RecommendationItem(newsAction,R.string.news_recommendation_default,R.drawable.ic_baseline_chrome_reader_mode_black_24px,2);
            case 12:
                return new RecommendationItem(offersAction, R.string.offers_discounts_default_egypt, R.drawable.ic_baseline_local_offer_24px,2);
            case 13:
                // talabat
                return new RecommendationItem(talabatAction, R.string.talabat_how_main_title, R.drawable.ic_talabat,2);
            case 15:
                return new RecommendationItem(gamesAction,R.string.games_recommendation,R.drawable.ic_videogame_asset,2);
            case 16:
                return new RecommendationItem(googleTrendsAction,R.string.trends_recommendation,R.drawable.ic_google_trends,2);
            case 17:
                return new RecommendationItem(greetingAction,R.string.ya_rafiq,R.mipmap.ic_launcher,2);
            default:
                break;
        }
        return new RecommendationItem(footballMatchesAction,R.string.football_matches_recommendation_default,
                R.drawable.ic_football_matches_black, 2);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        mAssistantBottomSheetInterface.dialogDismissed();
        mConversationManager.onPause();
        mChatRecyclerViewAdapter.onPause();
    }

    /**
     * Decides what a microphone press does from four inputs: processing, permission, network and
     * isListening. While the conversation is processing, the press only shows a snackbar, even if
     * listening. Otherwise permission is checked before network, so a user lacking both sees the
     * permission message; for example granted, offline and not listening gives the network
     * snackbar. A press while listening always stops listening, whatever the permission or network
     * state.
     */
    public void onFabPressed() {
        // Anything other than PERMISSION_DENIED counts as granted, so this is true only when
        // RECORD_AUDIO has been granted.
        boolean isPermissionGranted = ContextCompat.checkSelfPermission(getContext().getApplicationContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_DENIED;
        boolean isConnected = NetworkChecker.checkForNetwork(getContext());
        if (!mConversationManager.isProcessing()){
            if (isConnected && isPermissionGranted && !isListening) {
                mConversationManager.listenToUser();
                isListening = true;
                microphoneImageButton.setImageResource(R.drawable.ic_listen);
            } else if (!isPermissionGranted && !isListening){
                mAssistantBottomSheetInterface.displaySnackBar(R.string.microphone_permission_is_needed,0L);
            } else if (!isConnected && !isListening){
                mAssistantBottomSheetInterface.displaySnackBar(R.string.network_problem,0L);
            } else if (isListening){
                mConversationManager.stopListening();
                // Hides the listening overlay; with false the color id is not read.
                setListenerViewColor(0,false);
                microphoneImageButton.setImageResource(R.drawable.ic_speak);
                isListening = false;
            }
        }else{
            displaySnackbarMessage(R.string.rafiq_still_processing, 0);
        }
    }

    /**
     * With shouldPerform true, colorId must be a color resource, since it is resolved through
     * ContextCompat.getColor; with false the overlay is simply hidden.
     */
    private void setListenerViewColor(int colorId, boolean shouldPerform){
        if (shouldPerform){
            mListeningView.setVisibility(View.VISIBLE);
            int color = ContextCompat.getColor(mContext,colorId);
            mListeningView.setBackgroundColor(color);
        }else{
            mListeningView.setVisibility(View.GONE);
        }
    }

    @Override
    public void displaySnackbarMessage(int messageRes, int duration) {
        mAssistantBottomSheetInterface.displaySnackBar(messageRes,duration);
    }

    @Override
    public void displayNormalMessage(ReplyItem replyItem) {
        mConversationManager.readMessage(replyItem);
    }

    @Override
    public void performActionFromRecommendation(RecommendationItem recommendationItem) {
        boolean isPermissionGranted = ContextCompat.checkSelfPermission(getContext().getApplicationContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_DENIED;
        boolean isConnected = NetworkChecker.checkForNetwork(getContext());

        if (isConnected && !isListening){
            // Recommendations are already gone here, which is why onResult below is called with
            // replaceRecommendations false.
            removeRecommendationChatItem();
            // usePartialsAsUser is false, so this text never replaces an earlier user message.
            onResult(new TextItem(1, recommendationItem.getString(getContext())),false,false);
            mConversationManager.performActionDirectly(recommendationItem.getBaseAction());
        }else if (!isConnected && !isListening){
            mAssistantBottomSheetInterface.displaySnackBar(R.string.network_problem,0L);
        }else if (isListening){
            mAssistantBottomSheetInterface.displaySnackBar(R.string.still_listening,0L);
        }
    }

    @Override
    public void changeFragment(int fragmentNumber) {
        Context context = getContext();
        if (context != null){
            Intent intent = new Intent(context, SplashActivity.class);
            intent.putExtra("change_fragment", fragmentNumber);
            context.startActivity(intent);
            dismiss();
        }
    }


    @Override
    public void changeToFragmentWithBaseChatItem(int fragmentNumber, BaseChatItem baseChatItem) {
        // Only fragment 14 is handled; any other number does nothing and the sheet stays open.
        switch (fragmentNumber){
            case 14:
                Context context = getContext();
                if (context != null){
                    Intent intent = new Intent(context, SplashActivity.class);
                    intent.putExtra("change_fragment", 14);
                    intent.putExtra("base_chat_item", baseChatItem);
                    context.startActivity(intent);
                    dismiss();
                }
                break;
            default:

                break;
        }
    }

    @Override
    public void addBaseChatItems(ArrayList<BaseChatItem> baseChatItems, boolean shouldScroll){
        if (mBaseChatItemArrayList.size() > 1){
            mBaseChatItemArrayList.addAll(mBaseChatItemArrayList.size() - 1, baseChatItems);
            mChatRecyclerViewAdapter.notifyItemRangeInserted(mBaseChatItemArrayList.size() - baseChatItems.size() - 1, baseChatItems.size());
            if (shouldScroll){
                mChatRecyclerView.scrollToPosition(mBaseChatItemArrayList.size() - 1);
            }
            mLearningManager.learn(baseChatItems);
        }
    }

    @Override
    public void openLinkInternally(String link, BaseChatItem baseChatItem) {
        Context context = getContext();
        if (context != null){
            Intent intent = new Intent(context, SplashActivity.class);
            intent.putExtra("change_fragment", 16);
            intent.putExtra("link_to_open", link);
            intent.putExtra("base_chat_item", baseChatItem);
            context.startActivity(intent);
            dismiss();
        }
    }


    @Override
    public void onPartialResult(TextItem textItem) {
        if (!mBaseChatItemArrayList.isEmpty() && mBaseChatItemArrayList.get(mBaseChatItemArrayList.size() - 1) instanceof TextItem
                && ((TextItem) mBaseChatItemArrayList.get(mBaseChatItemArrayList.size() - 1)).getSpeakerID() == 1){
            int position = mBaseChatItemArrayList.size() - 1;
            mBaseChatItemArrayList.remove(position);
            mBaseChatItemArrayList.add(textItem);
            mChatRecyclerViewAdapter.notifyItemChangedWithoutAnimation(mBaseChatItemArrayList.size() - 1);
        }else if (!mBaseChatItemArrayList.isEmpty() && mBaseChatItemArrayList.get(mBaseChatItemArrayList.size() - 1) instanceof RecommendationChatItem){
            mBaseChatItemArrayList.remove(mBaseChatItemArrayList.size() - 1);
            mBaseChatItemArrayList.add(textItem);
            mChatRecyclerViewAdapter.notifyItemChangedWithoutAnimation(mBaseChatItemArrayList.size() - 1);
        }else{
            mBaseChatItemArrayList.add(textItem);
            mChatRecyclerViewAdapter.notifyItemInsertedWithoutAnimation(mBaseChatItemArrayList.size() - 1);
        }
        if (mBaseChatItemArrayList.size() > 0){
            mChatRecyclerView.scrollToPosition(mBaseChatItemArrayList.size() - 1);
        }
    }

    @Override
    public void onResult(final TextItem textItem, boolean usePartialsAsUser, boolean replaceRecommendations) {
        if (mBaseChatItemArrayList.size() > 0 && usePartialsAsUser && mBaseChatItemArrayList.get(mBaseChatItemArrayList.size() - 1) instanceof TextItem
                && ((TextItem) mBaseChatItemArrayList.get(mBaseChatItemArrayList.size() - 1)).getSpeakerID() == 1){

            mBaseChatItemArrayList.remove(mBaseChatItemArrayList.size() - 1);
            // After removal the size equals the index the removed row had, so this notifies the
            // old last position.
            mChatRecyclerViewAdapter.notifyItemIRemovedWithoutAnimation(mBaseChatItemArrayList.size());
        }else if (mBaseChatItemArrayList.size() > 0 && replaceRecommendations && mBaseChatItemArrayList.get(mBaseChatItemArrayList.size() - 1) instanceof RecommendationChatItem){
            mBaseChatItemArrayList.remove(mBaseChatItemArrayList.size() - 1);
            mChatRecyclerViewAdapter.notifyItemIRemovedWithoutAnimation(mBaseChatItemArrayList.size());
        }
        mBaseChatItemArrayList.add(textItem);
        mChatRecyclerViewAdapter.notifyItemInsertedWithoutAnimation(mBaseChatItemArrayList.size() - 1);
        if (mBaseChatItemArrayList.size() > 0){
            mChatRecyclerView.scrollToPosition(mBaseChatItemArrayList.size() - 1);
        }
    }

    @Override
    public void onSpeaking(float volume) {
        if (isListening){
            keyboardImageButton.setVisibility(View.GONE);
            menuImageButton.setVisibility(View.GONE);
            helpImageButton.setVisibility(View.GONE);
            useCasesImageButton.setVisibility(View.GONE);
            leftAudioVisualizerView.setVisibility(View.VISIBLE);
            rightAudioVisualizerView.setVisibility(View.VISIBLE);
            leftAudioVisualizerView.addParam(volume);
            rightAudioVisualizerView.addParam(volume);
        }else{
            keyboardImageButton.setVisibility(View.VISIBLE);
            menuImageButton.setVisibility(View.VISIBLE);
            helpImageButton.setVisibility(View.VISIBLE);
            useCasesImageButton.setVisibility(View.VISIBLE);
            leftAudioVisualizerView.setVisibility(View.GONE);
            rightAudioVisualizerView.setVisibility(View.GONE);
        }
    }

    /**
     * Removes every row whose item type matches and notifies each removed position separately,
     * then scrolls to the new last row.
     */
    private void removeChatItem(int itemType) {
        ArrayList<BaseChatItem> itemsToRemove = new ArrayList<>();
        ArrayList<Integer> positions = new ArrayList<>();
        for (int i = 0; i < mBaseChatItemArrayList.size(); i++) {
            BaseChatItem item = mBaseChatItemArrayList.get(i);
            if (item.getItemType() == itemType) {
                itemsToRemove.add(item);
                positions.add(0, i);
            }
        }
        mBaseChatItemArrayList.removeAll(itemsToRemove);
        // Positions were recorded against the list as it was before removal, last first, so each
        // removal notified leaves the positions still to notify unchanged.
        for (Integer position : positions) {
            mChatRecyclerViewAdapter.notifyItemRemoved(position);
        }
        mChatRecyclerView.scrollToPosition(mBaseChatItemArrayList.size() - 1);
    }

    @Override
    public void onRafiqTextReply(BaseChatItem baseChatItem, boolean isRecommendationInitialState) {
        if (mBaseChatItemArrayList.size() > 0 && mBaseChatItemArrayList.get(mBaseChatItemArrayList.size() - 1) instanceof RecommendationChatItem){
            mBaseChatItemArrayList.remove(mBaseChatItemArrayList.size() - 1);
            mChatRecyclerViewAdapter.notifyItemRemoved(mBaseChatItemArrayList.size());
        }

        if (baseChatItem instanceof RecommendationChatItem && isRecommendationInitialState){
            RecommendationChatItem recommendationChatItem = (RecommendationChatItem) baseChatItem;
            removeChatItem(AbilitiesItem.ITEM_TYPE);
            mRecommendationDisplayManager.setRecommendationChatItem(recommendationChatItem);
            mBaseChatItemArrayList.add(mRecommendationDisplayManager.getRecommendationChatItem());
            mChatRecyclerViewAdapter.notifyItemInserted(mBaseChatItemArrayList.size() - 1);
        }else if (isRecommendationInitialState){
            mRecommendationDisplayManager.resetToDefault();
            mBaseChatItemArrayList.add(baseChatItem);
            RecommendationChatItem recommendationChatItem = mRecommendationDisplayManager.getRecommendationChatItem();
            mBaseChatItemArrayList.add(recommendationChatItem);
            // Two rows were appended, so the range starts two before the end; for example a list
            // grown from 3 to 5 is notified from index 3 with count 2.
            mChatRecyclerViewAdapter.notifyItemRangeInserted(mBaseChatItemArrayList.size() - 2, 2);
        }else{
            mBaseChatItemArrayList.add(baseChatItem);
            mChatRecyclerViewAdapter.notifyItemInserted(mBaseChatItemArrayList.size() - 1);
        }
    }

    /**
     * Removes recommendation rows wherever they sit and refreshes the whole list, since their
     * positions are not tracked.
     */
    private void removeRecommendationChatItem() {
        ArrayList<BaseChatItem> toBeRemovedItems = new ArrayList<>();
        for (BaseChatItem item : mBaseChatItemArrayList) {
            if (item instanceof RecommendationChatItem) {
                toBeRemovedItems.add(item);
            }
        }
        mBaseChatItemArrayList.removeAll(toBeRemovedItems);
        mChatRecyclerViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRafiqReply(final ArrayList<BaseChatItem> baseChatItems, boolean isRecommendationInitialState) {
        /*
        * order here is as follows:
         * 1. Set the current Recommendation Item.
         * 2. Put the chat in adapter items array list
         * 3. Notify the adaptor that something has changed.
         * 4. Put the recommendation Item in the chat Adapter items array list
         * 5. notifyItemInserted()
         * 6. pass the chat to the learning manager
        * */
        if (baseChatItems.size() > 0 && baseChatItems.get(baseChatItems.size() - 1) instanceof RecommendationChatItem){
            RecommendationChatItem recommendationChatItem = (RecommendationChatItem) baseChatItems.get(baseChatItems.size() - 1);
            mRecommendationDisplayManager.setRecommendationChatItem(recommendationChatItem);
            baseChatItems.remove(baseChatItems.size() - 1);
        }else{
            if (mBaseChatItemArrayList.size() > 0 && mBaseChatItemArrayList.get(mBaseChatItemArrayList.size() - 1) instanceof RecommendationChatItem){
                mBaseChatItemArrayList.remove(mBaseChatItemArrayList.size() - 1);
                mChatRecyclerViewAdapter.notifyItemRemoved(mBaseChatItemArrayList.size());
            }
            mRecommendationDisplayManager.resetToDefault();
        }

        mBaseChatItemArrayList.addAll(baseChatItems);
        // The batch was appended at the end, so its first row sits at the new size minus the batch
        // size.
        mChatRecyclerViewAdapter.notifyItemRangeInserted(mBaseChatItemArrayList.size() - baseChatItems.size(),baseChatItems.size());

        if (isRecommendationInitialState){
            RecommendationChatItem recommendationChatItem = mRecommendationDisplayManager.getRecommendationChatItem();
            mBaseChatItemArrayList.add(recommendationChatItem);
            mChatRecyclerViewAdapter.notifyItemInserted(mBaseChatItemArrayList.size() - 1);
        }

        mLearningManager.learn(baseChatItems);
    }

    @Override
    public void onError(int message) {
        mAssistantBottomSheetInterface.displaySnackBar(message, 0L);
    }

    @Override
    public void onError(String message) {
        mAssistantBottomSheetInterface.displaySnackBar(message, 0L);
    }

    @Override
    public void deliverRecommendations(RecommendationChatItem recommendationChatItem) {
        mRecommendationDisplayManager.setRecommendationChatItem(recommendationChatItem);
        recommendationChatItem = mRecommendationDisplayManager.getRecommendationChatItem();
        mBaseChatItemArrayList.add(recommendationChatItem);
        mChatRecyclerViewAdapter.notifyItemInserted(mBaseChatItemArrayList.size() - 1);
    }

    @Override
    public void deliverDefaultRecommendations() {
        if (mBaseChatItemArrayList.size() > 0 && !(mBaseChatItemArrayList.get(mBaseChatItemArrayList.size() - 1) instanceof RecommendationChatItem)){
            mRecommendationDisplayManager.resetToDefault();
            RecommendationChatItem recommendationChatItem = mRecommendationDisplayManager.getRecommendationChatItem();
            mBaseChatItemArrayList.add(recommendationChatItem);
            mChatRecyclerViewAdapter.notifyItemInserted(mBaseChatItemArrayList.size() - 1);
        }
    }

    @Override
    public void conversationChangeFragment(int fragment) {
            Context context = getContext();
            if (context != null){
                Intent intent = new Intent(context, SplashActivity.class);
                intent.putExtra("change_fragment", fragment);
                context.startActivity(intent);
                dismiss();
            }
    }

    @Override
    public void changeFragmentWithBaseChatItem(BaseChatItem baseChatItem,int fragment) {
        Context context = getContext();
        if (context != null){
            Intent intent = new Intent(context, SplashActivity.class);
            intent.putExtra("change_fragment", fragment);
            if (baseChatItem.getItemType() == OffersPointerItem.ITEM_TYPE){
                String link = ((OffersPointerItem) baseChatItem).getUrl();
                if (link != null && !link.isEmpty()){
                    intent.putExtra("link_to_open", link);
                }
            }
            intent.putExtra("base_chat_item", baseChatItem);
            context.startActivity(intent);
            dismiss();
        }
    }

    @Override
    public void onUseCasesPushed() {

    }

    @Override
    public void changeInputLayout(int inputFlag) {

    }

    @Override
    public void onOnBoardingDone() {

    }

    @Override
    public void onLoading(boolean finishedLoading) {
        if (mIsLoadingFinished != finishedLoading){
            if (finishedLoading){
                mBaseChatItemArrayList.remove(mLoadingItem);
                mChatRecyclerViewAdapter.notifyItemRemoved(mBaseChatItemArrayList.size());
                if (mBaseChatItemArrayList.size() > 0){
                    mChatRecyclerView.scrollToPosition(mBaseChatItemArrayList.size() - 1);
                }
            }else{
                ArrayList<BaseChatItem> recommendationItems = new ArrayList<>();
                for (int i = 0 ; i < mBaseChatItemArrayList.size(); i++){
                    BaseChatItem item = mBaseChatItemArrayList.get(i);
                    if (item instanceof RecommendationChatItem){
                        recommendationItems.add(item);
                    }
                }
                if (recommendationItems.size() == 1){
                    mBaseChatItemArrayList.removeAll(recommendationItems);
                    mBaseChatItemArrayList.add(mLoadingItem);
                    // The row count is unchanged by the swap, so the last position is notified as
                    // changed rather than inserted.
                    mChatRecyclerViewAdapter.notifyItemChanged(mBaseChatItemArrayList.size() - 1);
                }else{
                    mBaseChatItemArrayList.add(mLoadingItem);
                    mChatRecyclerViewAdapter.notifyItemInserted(mBaseChatItemArrayList.size() - 1);
                }

                if (mBaseChatItemArrayList.size() > 0){
                    mChatRecyclerView.scrollToPosition(mBaseChatItemArrayList.size() - 1);
                }
            }
        }
        mIsLoadingFinished = finishedLoading;
    }

    @Override
    public void deliverProgress(int progress) {

    }

    @Override
    public void onConversationFinished() {

    }

    @Override
    public void onListeningForUser(boolean isListeningForUser) {
        isListening = isListeningForUser;
        if (isListeningForUser){
            microphoneImageButton.setImageResource(R.drawable.ic_listen);
        }else{
            microphoneImageButton.setImageResource(R.drawable.ic_speak);
            menuImageButton.setVisibility(View.VISIBLE);
            keyboardImageButton.setVisibility(View.VISIBLE);
            useCasesImageButton.setVisibility(View.VISIBLE);
            helpImageButton.setVisibility(View.VISIBLE);
            leftAudioVisualizerView.setVisibility(View.GONE);
            rightAudioVisualizerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void disableFirstInstanceOfBaseChatItem(int itemType) {
        boolean wasChanged = false;
        if (mBaseChatItemArrayList != null){
            for (int i = mBaseChatItemArrayList.size() - 1; i >= 0; i--){
                BaseChatItem baseChatItem = mBaseChatItemArrayList.get(i);
                if (baseChatItem != null){
                    if (baseChatItem.getItemType() == itemType){
                        baseChatItem.setSelectionEnabled(false);
                        wasChanged = true;
                        break;
                    }
                }
            }
        }
        if (wasChanged){
            mChatRecyclerViewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onNotificationReceived(int messageCount) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("new_message_flag", true);
        editor.apply();
    }
}
