/*
 * Hosts the app's screens in one container. setCurrentFragment maps a screen id to a fragment, and
 * showScreen swaps that fragment in, records it as current and sets the title and the deals tabs.
 * onCreate wires views, listeners and billing, then opens the link, chat item or screen the
 * launching intent names. The text box, the main button and recommendations all go to the home
 * chat through showHome, which switches to it first. Ads, billing changes, permission results and
 * activity results are routed to whichever fragment mCurrentFragment holds, so it has to be the
 * one on screen.
 */
package com.zalbevik.rafiq.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetailsParams;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.zalbevik.rafiq.R;
import com.zalbevik.rafiq.brain.database.DatabaseManager;
import com.zalbevik.rafiq.brain.database.items.MessageDatabaseItem;
import com.zalbevik.rafiq.cutsom_views.AudioVisualizerView;
import com.zalbevik.rafiq.main.fragments.abilities.AbilitiesItemGenerator;
import com.zalbevik.rafiq.main.fragments.balance_recharge_fragment.BalanceRechargeFragment;
import com.zalbevik.rafiq.main.fragments.chat_items_fragment.ChatItemsFragment;
import com.zalbevik.rafiq.main.fragments.daily_briefing.BriefingFragment;
import com.zalbevik.rafiq.main.fragments.daily_briefing.BriefingManager;
import com.zalbevik.rafiq.main.fragments.deals_fragment.DealsSubFragment;
import com.zalbevik.rafiq.main.fragments.explore_fragment.items.ExploreItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.HomeFragment;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.BaseChatItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.NativeAdItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.OffersPointerItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.TextItem;
import com.zalbevik.rafiq.main.fragments.message_fragment.handler.MessageManager;
import com.zalbevik.rafiq.main.fragments.message_fragment.handler.MessageManagerInterface;
import com.zalbevik.rafiq.main.fragments.message_fragment.message_item.BaseMessageItem;
import com.zalbevik.rafiq.main.fragments.settings_fragment.SettingsFragment;
import com.zalbevik.rafiq.main.fragments.web_view_fragment.WebViewFragment;
import com.zalbevik.rafiq.main.navigation.BottomSheetNavigation;
import com.zalbevik.rafiq.main.navigation.NavigationInterface;
import com.zalbevik.rafiq.native_ads.ActivityFragmentAdsInterface;
import com.zalbevik.rafiq.recommendation.RecommendationItem;
import com.zalbevik.rafiq.starting.login_signup.AnonymousLoginFragment;
import com.zalbevik.rafiq.starting.login_signup.LoginFragment;
import com.zalbevik.rafiq.starting.login_signup.StartingFragmentInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The app's main screen: one screen at a time (the home chat, the briefing, deals, ...) picked by
 * its id, the bar with the main button, the keyboard and the navigation sheet under it.
 * Screen ids: 1 home, 2 the user's header (sign-in), 3 notifications, 4 settings, 6 feedback (the
 * store page), 8 accent contribution, 11 capabilities, 12 briefing, 14 a chat item, 16 a link, 18
 * remove ads, FragmentIds.BALANCE_RECHARGE, FragmentIds.DEALS.
 */
public class MainActivity extends AppCompatActivity implements MainActivityFragmentInterface, NavigationInterface,
        StartingFragmentInterface, MessageManagerInterface {

    /**
     * The package name is appended to form the store page that screen 6 opens.
     */
    private static final String STORE_PAGE_URL = "https://play.google.com/store/apps/details?id=";
    private static final String REMOVE_ADS_SUBSCRIPTION = "early_remove_ads";

    private SharedPreferences mSharedPreferences;
    /**
     * Built in onCreate and closed in onDestroy; handlePurchases and removeAds use it in between.
     */
    private BillingClient mBillingClient;
    /**
     * The fragment last committed by showScreen; ads, premium changes, permission results and
     * activity results go to it.
     */
    private Fragment mCurrentFragment;
    /**
     * Created once by openHome and reused; every other screen is made anew each time it is shown.
     */
    private HomeFragment mHomeFragment;
    /**
     * Marked as the selected row when the navigation sheet opens.
     */
    private int mCurrentFragmentId;
    /**
     * Assigned only when the menu button is pressed, so it is null until then;
     * onNotificationReceived checks for that.
     */
    private BottomSheetNavigation mBottomSheetNavigation;

    private View mCoordinatorLayout;
    private TextView mAppBarTextView;
    private ProgressBar mLoadingProgressBar;
    private TabLayout mDealsTabLayout;
    private View mKeyboardLinearLayout;
    private EditText mTextInputEditText;
    private ImageButton mMicrophoneImageButton;
    /**
     * The four bar buttons that animateAudioVisualizers hides while the bars show.
     */
    private View[] mSideButtons;
    private AudioVisualizerView mLeftAudioVisualizerView;
    private AudioVisualizerView mRightAudioVisualizerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        // Views must be found before listeners are attached and before any screen is shown,
        // because showScreen writes to the title and tab views.
        initViews();
        setListeners();
        initBilling();
        BriefingManager.setBriefingAlarm(this);
        new MessageManager(this, this).checkForMessages();
        new DatabaseManager(this).addDeviceItemsOnce(this);

        // The extras SplashActivity forwards: the screen to open, with its chat item or link.
        // A recreated activity opens them again, in place of the screens the system restores.
        Intent intent = getIntent();
        BaseChatItem baseChatItem = (BaseChatItem) intent.getSerializableExtra("base_chat_item");
        String link = intent.getStringExtra("link_to_open");
        // When both extras are set, "link_to_open" wins over "link".
        if (link == null) {
            link = intent.getStringExtra("link");
        }
        // Without the extra, id 1 opens the home chat.
        int fragmentId = intent.getIntExtra("change_fragment", 1);

        // An empty link counts as none. A link wins over a chat item, and a chat item wins over a
        // plain screen id.
        if (link != null && !link.isEmpty()) {
            openLink(link);
        } else if (baseChatItem != null) {
            changeToFragmentWithBaseChatItem(fragmentId, baseChatItem);
        } else {
            setCurrentFragment(fragmentId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onCreate always builds the client, so it is not null here.
        mBillingClient.endConnection();
    }

    private void initViews() {
        mCoordinatorLayout = findViewById(R.id.main_activity_coordinator_layout);
        mAppBarTextView = findViewById(R.id.main_activity_app_bar_text_view);
        mLoadingProgressBar = findViewById(R.id.main_activity_loading);
        mDealsTabLayout = findViewById(R.id.main_activity_deals_tab_layout);
        mKeyboardLinearLayout = findViewById(R.id.main_activity_keyboard_linear_layout);
        mTextInputEditText = findViewById(R.id.main_activity_text_input_edit_text);
        mMicrophoneImageButton = findViewById(R.id.main_activity_microphone);
        mLeftAudioVisualizerView = findViewById(R.id.audio_visualizer_left);
        mRightAudioVisualizerView = findViewById(R.id.audio_visualizer_right);
        mSideButtons = new View[]{findViewById(R.id.main_activity_menu), findViewById(R.id.main_activity_use_cases),
                findViewById(R.id.main_activity_keyboard), findViewById(R.id.main_activity_help)};

        // The bars mirror each other, the left ones growing away from the main button.
        mLeftAudioVisualizerView.setInverted(true);
        mLeftAudioVisualizerView.setMaxAndMin(10, 0);
        mRightAudioVisualizerView.setMaxAndMin(10, 0);

        // Souq deals are type 2, Waffarha's type 1.
        mDealsTabLayout.addTab(mDealsTabLayout.newTab().setText(R.string.souq));
        // Added second, so it is tab 1, which onTabSelected maps to Waffarha's type 1.
        mDealsTabLayout.addTab(mDealsTabLayout.newTab().setText(R.string.waffarha));
    }

    private void setListeners() {
        // A new sheet is built on each press and marked with the current screen; its choice comes
        // back through onSelection.
        findViewById(R.id.main_activity_menu).setOnClickListener(view -> {
            mBottomSheetNavigation = new BottomSheetNavigation();
            mBottomSheetNavigation.setNavigationInterface(this);
            mBottomSheetNavigation.setSelectedItem(mCurrentFragmentId);
            mBottomSheetNavigation.show(getSupportFragmentManager(), "navigation");
        });
        findViewById(R.id.main_activity_use_cases).setOnClickListener(view -> showHome().displayUseCases());
        // Help opens the capabilities screen, id 11.
        findViewById(R.id.main_activity_help).setOnClickListener(view -> setCurrentFragment(11));
        // Each press flips the text input row between shown and gone.
        findViewById(R.id.main_activity_keyboard).setOnClickListener(view ->
                mKeyboardLinearLayout.setVisibility(mKeyboardLinearLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
        mMicrophoneImageButton.setOnClickListener(view -> showHome().onMainButtonPressed());
        findViewById(R.id.main_activity_send).setOnClickListener(view -> handleTextCommand());
        mTextInputEditText.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            // Both the keyboard's send action and a hardware Enter submit. keyEvent is null for
            // IME actions, hence the null check before reading its key code.
            if (actionId == EditorInfo.IME_ACTION_SEND
                    || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                handleTextCommand();
                return true;
            }
            // Returning false leaves other actions to the default handling.
            return false;
        });
        mDealsTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab 0 (Souq) shows type 2 and tab 1 (Waffarha) shows type 1. Only a change of
                // tab fires this callback.
                showDeals(tab.getPosition() == 0 ? 2 : 1);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * The fields are set before the commit, so anything the new fragment calls back while it is
     * being attached already finds it as current. commitNowAllowingStateLoss commits at once, even
     * after state was saved, so the container matches mCurrentFragment when this returns.
     */
    private void showScreen(int fragmentId, Fragment fragment, int titleRes) {
        mCurrentFragmentId = fragmentId;
        mCurrentFragment = fragment;
        mAppBarTextView.setText(titleRes);
        mDealsTabLayout.setVisibility(fragmentId == FragmentIds.DEALS ? View.VISIBLE : View.GONE);
        // replace removes the previous fragment from the container; only the home chat object
        // survives, because mHomeFragment still holds it.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_activity_fragment_container, fragment)
                .commitNowAllowingStateLoss();
    }

    /**
     * The home chat, opened first when another screen is shown.
     */
    private HomeFragment showHome() {
        // Id 1 is no case of setCurrentFragment, so it falls to the default, openHome. After that
        // mCurrentFragment is the home chat, which keeps the cast below valid.
        if (!(mCurrentFragment instanceof HomeFragment)) {
            setCurrentFragment(1);
        }
        return (HomeFragment) mCurrentFragment;
    }

    /**
     * The home chat is one fragment while the activity lives, so that its conversation (a question
     * still open when another screen was shown) goes on when the chat is shown again.
     */
    private void openHome(ExploreItem exploreItem) {
        // The interface and the initializing flag are set only when the fragment is first created.
        if (mHomeFragment == null) {
            mHomeFragment = new HomeFragment();
            mHomeFragment.setInterface(this);
            mHomeFragment.setInitializing(false);
        }
        if (exploreItem != null) {
            // Explore mode starts before the fragment is put back on screen.
            mHomeFragment.startExploreMode(exploreItem);
        }
        showScreen(1, mHomeFragment, R.string.home);
    }

    /**
     * A list of chat items can appear under any screen id; the id only decides which screen it
     * counts as (3, 11 or 14) for the navigation sheet.
     */
    private void showChatItems(int fragmentId, ArrayList<BaseChatItem> baseChatItems, int titleRes) {
        ChatItemsFragment chatItemsFragment = new ChatItemsFragment();
        chatItemsFragment.setInterface(this);
        chatItemsFragment.setItems(baseChatItems);
        showScreen(fragmentId, chatItemsFragment, titleRes);
    }

    private void showDeals(int type) {
        DealsSubFragment dealsSubFragment = new DealsSubFragment();
        dealsSubFragment.setType(type);
        dealsSubFragment.setInterface(this);
        showScreen(FragmentIds.DEALS, dealsSubFragment, R.string.deals);
    }

    /**
     * Links open inside the app under id 16, titled with the app name.
     */
    private void openLink(String link) {
        WebViewFragment webViewFragment = new WebViewFragment();
        webViewFragment.setLink(link);
        showScreen(16, webViewFragment, R.string.app_name);
    }

    /**
     * Ids 6 and 18 open no screen: 6 leaves for the store page and 18 starts the purchase, so the
     * current screen and its id stay as they were. Any id not listed, 1 included, opens the home
     * chat.
     */
    @Override
    public void setCurrentFragment(int fragmentId) {
        switch (fragmentId) {
            case 2:
                LoginFragment loginFragment = new LoginFragment();
                loginFragment.setStartingFragmentInterface(this);
                loginFragment.setActivity(this);
                showScreen(2, loginFragment, R.string.sign_in);
                break;
            case 3:
                ArrayList<BaseChatItem> messages = new ArrayList<>();
                // Stored messages become text items in the order getAllMessages returns them.
                for (MessageDatabaseItem message : new DatabaseManager(this).getAllMessages()) {
                    messages.add(new TextItem(2, message.getText()));
                }
                showChatItems(3, messages, R.string.rafiq_notifications);
                // Opening the list clears the new-message flag that onNotificationReceived sets.
                onMessageFragmentOpened();
                break;
            case 4:
                showScreen(4, SettingsFragment.newInstance(R.xml.settings), R.string.settings);
                break;
            case 6:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_PAGE_URL + getPackageName())));
                break;
            case 8:
                showScreen(8, SettingsFragment.newInstance(R.xml.accent_contribution), R.string.accent_contribution);
                break;
            case 11:
                // The single generated item is copied into an ArrayList because setItems takes one
                // and singletonList cannot be changed.
                showChatItems(11, new ArrayList<>(Collections.singletonList(AbilitiesItemGenerator.generateSouq(this))),
                        R.string.rafiq_capabilities);
                break;
            case 12:
                BriefingFragment briefingFragment = new BriefingFragment();
                briefingFragment.setInterface(this);
                showScreen(12, briefingFragment, R.string.briefing);
                break;
            case 18:
                removeAds();
                break;
            case FragmentIds.BALANCE_RECHARGE:
                BalanceRechargeFragment balanceRechargeFragment = new BalanceRechargeFragment();
                balanceRechargeFragment.setNavigationInterface(this);
                showScreen(FragmentIds.BALANCE_RECHARGE, balanceRechargeFragment, R.string.balance_recharge);
                break;
            case FragmentIds.DEALS:
                // Tab 0 always exists, since initViews adds two tabs.
                TabLayout.Tab souqTab = mDealsTabLayout.getTabAt(0);
                // Selecting the Souq tab fires onTabSelected, which shows type 2. If Souq is
                // already selected, no event fires, so it is shown directly. Either way the Souq
                // deals open.
                if (souqTab.isSelected()) {
                    showDeals(2);
                } else {
                    souqTab.select();
                }
                break;
            default:
                openHome(null);
                break;
        }
    }

    @Override
    public void changeToFragmentWithBaseChatItem(int fragmentId, BaseChatItem baseChatItem) {
        // A link opens only for an OffersPointerItem under id 16. Any other item under 16 goes to
        // setCurrentFragment, whose default opens the home chat: (16, TextItem) ends on home.
        if (fragmentId == 16 && baseChatItem instanceof OffersPointerItem) {
            openLink(((OffersPointerItem) baseChatItem).getUrl());
        } else if (fragmentId == 14) {
            // Id 14 shows just that one item, on its own.
            showChatItems(14, new ArrayList<>(Collections.singletonList(baseChatItem)), R.string.app_name);
        } else {
            setCurrentFragment(fragmentId);
        }
    }

    @Override
    public void openLinkInternally(String url, BaseChatItem baseChatItem) {
        // The chat item is ignored; only the URL is opened.
        openLink(url);
    }

    @Override
    public void openLinkInternally(String url, BaseMessageItem baseMessageItem) {
        openLink(url);
    }

    @Override
    public void handleExploreItem(ExploreItem exploreItem) {
        openHome(exploreItem);
    }

    @Override
    public void deliverRecommendationItem(RecommendationItem recommendationItem) {
        showHome().performActionFromRecommendation(recommendationItem);
    }

    @Override
    public void handleTextCommand() {
        // Trimming makes a command of only spaces count as empty. The box is cleared in both
        // cases.
        String command = mTextInputEditText.getText().toString().trim();
        mTextInputEditText.setText("");

        if (command.isEmpty()) {
            displaySnackBar(R.string.cant_be_empty, Snackbar.LENGTH_SHORT);
        } else {
            showHome().deliverTextCommand(command);
        }
    }

    @Override
    public void displaySnackBar(int messageRes, int length) {
        displaySnackBar(getString(messageRes), length);
    }

    @Override
    public void displaySnackBar(String message, int length) {
        Snackbar snackbar = Snackbar.make(mCoordinatorLayout, message, length);
        snackbar.getView().setBackgroundResource(R.drawable.rectangle_color_primary);
        snackbar.show();
    }

    @Override
    public void changeMainButtonIcon(int drawableId) {
        mMicrophoneImageButton.setImageResource(drawableId);
    }

    /**
     * While the user speaks, the bars take the place of the side buttons.
     */
    @Override
    public void animateAudioVisualizers(float volume, boolean animate) {
        // With animate false, the volume is ignored and the buttons come back.
        for (View sideButton : mSideButtons) {
            sideButton.setVisibility(animate ? View.GONE : View.VISIBLE);
        }
        mLeftAudioVisualizerView.setVisibility(animate ? View.VISIBLE : View.GONE);
        mRightAudioVisualizerView.setVisibility(animate ? View.VISIBLE : View.GONE);
        if (animate) {
            // Each volume goes to both bars, so the two mirrored sides stay equal.
            mLeftAudioVisualizerView.addParam(volume);
            mRightAudioVisualizerView.addParam(volume);
        }
    }

    @Override
    public void onLoading(boolean loadingIsFinished) {
        // true means loading has ended, so true hides the spinner.
        mLoadingProgressBar.setVisibility(loadingIsFinished ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setWhiteAppBarText(String text) {
        mAppBarTextView.setText(text);
    }

    @Override
    public void onMessageFragmentOpened() {
        mSharedPreferences.edit().putBoolean("new_message_flag", false).apply();
    }

    @Override
    public void setActivityOrientation(int orientation) {
        setRequestedOrientation(orientation);
    }

    // The onboarding's calls: this screen is never in onboarding mode.

    @Override
    public void deliverProgress(int progress) {
    }

    @Override
    public void suggestVoiceActivation(boolean suggest) {
    }

    @Override
    public void onBoardingChangeInputLayout(int inputType) {
    }

    @Override
    public void onOnboardingDone() {
    }

    /**
     * The ads come from the ads library: the ones loaded go to the shown screen once every load
     * has ended. Premium users get none.
     */
    @Override
    public void requestNativeAd(int kind, int count) {
        // is_premium is written by handlePurchases; until billing answers, the value stored
        // earlier, or false, decides.
        if (mSharedPreferences.getBoolean("is_premium", false)) {
            return;
        }
        ArrayList<NativeAdItem> nativeAdItems = new ArrayList<>();
        // A one-element array, so all the listeners can share and raise the counter, which a local
        // int would not allow from inside them.
        int[] endedLoads = {0};
        // With count 0 no load starts and onAdsReady is never called.
        for (int i = 0; i < count; i++) {
            AdView adView = new AdView(this, null);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Only loaded ads are kept; a failed load just counts as ended.
                    nativeAdItems.add(new NativeAdItem(adView));
                    onAdLoadEnded();
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    onAdLoadEnded();
                }

                private void onAdLoadEnded() {
                    endedLoads[0]++;
                    // Delivery waits until every load has ended, loaded or failed: with count 3
                    // and one failure, the list of 2 goes out on the third callback. If the screen
                    // shown at that moment cannot take ads, they are dropped.
                    if (endedLoads[0] == count && mCurrentFragment instanceof ActivityFragmentAdsInterface) {
                        ((ActivityFragmentAdsInterface) mCurrentFragment).onAdsReady(nativeAdItems);
                    }
                }
            });
            adView.loadAd(new AdRequest.Builder().build());
        }
    }

    /*
     * Billing: the remove-ads subscription. is_premium is what billing says.
     */

    private void initBilling() {
        // Purchases made later reach handlePurchases through this listener. The library refuses to
        // build the client unless pending purchases are enabled.
        mBillingClient = BillingClient.newBuilder(this).setListener(this::handlePurchases).enablePendingPurchases().build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Once set up, the owned subscriptions are read, so is_premium is worked out again
                // on each launch; an empty list makes it false.
                handlePurchases(billingResult, mBillingClient.queryPurchases(BillingClient.SkuType.SUBS).getPurchasesList());
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    private void handlePurchases(BillingResult billingResult, List<Purchase> purchases) {
        // Only the first purchase is checked. A failed result, a null or empty list, or a purchase
        // that is not PURCHASED gives false, so a PENDING purchase stays non-premium until the
        // listener reports it as PURCHASED.
        boolean isPremium = billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                && purchases != null && !purchases.isEmpty()
                && purchases.get(0).getPurchaseState() == Purchase.PurchaseState.PURCHASED;
        // Play refunds a purchase that is not acknowledged within three days; the outcome of the
        // acknowledgement is not checked.
        if (isPremium && !purchases.get(0).isAcknowledged()) {
            mBillingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchases.get(0).getPurchaseToken()).build(), result -> {
            });
        }
        // Written on every call, false included, so a result that is not OK also turns premium
        // off.
        mSharedPreferences.edit().putBoolean("is_premium", isPremium).apply();
        // Only the screen now shown is told to drop its ads.
        if (isPremium && mCurrentFragment instanceof ActivityFragmentAdsInterface) {
            ((ActivityFragmentAdsInterface) mCurrentFragment).onRemoveAds();
        }
    }

    private void removeAds() {
        SkuDetailsParams skuDetailsParams = SkuDetailsParams.newBuilder()
                .setSkusList(Collections.singletonList(REMOVE_ADS_SUBSCRIPTION))
                .setType(BillingClient.SkuType.SUBS).build();
        // The subscription's details are fetched each time, and the first one launches the
        // purchase screen; its outcome arrives at handlePurchases through the client's listener.
        mBillingClient.querySkuDetailsAsync(skuDetailsParams, (billingResult, skuDetailsList) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                    && skuDetailsList != null && !skuDetailsList.isEmpty()) {
                mBillingClient.launchBillingFlow(this, BillingFlowParams.newBuilder().setSkuDetails(skuDetailsList.get(0)).build());
            } else {
                displaySnackBar(R.string.remove_ads_unavailable, Snackbar.LENGTH_LONG);
            }
        });
    }

    /*
     * The navigation sheet
     */

    @Override
    public void onSelection(int id) {
        // The sheet is non-null here, since only a sheet already shown calls this.
        mBottomSheetNavigation.dismiss();
        setCurrentFragment(id);
    }

    @Override
    public void onButtonSheetClosed() {
    }

    @Override
    public void showSnackBar(int messageRes) {
        displaySnackBar(messageRes, Snackbar.LENGTH_LONG);
    }

    /*
     * The sign-in forms of the user's header
     */

    @Override
    public void onOperationDone() {
        // After sign-in, id 1 falls to the default and opens the home chat.
        setCurrentFragment(1);
    }

    @Override
    public void displaySnackbarMessage(String message) {
        displaySnackBar(message, Snackbar.LENGTH_LONG);
    }

    @Override
    public void switchFragment(int fragmentId) {
        // Here id 2 means the anonymous sign-up form, and any other id brings back the regular
        // sign-in form; both forms share screen id 2.
        if (fragmentId == 2) {
            AnonymousLoginFragment anonymousLoginFragment = new AnonymousLoginFragment();
            anonymousLoginFragment.setStartingFragmentInterface(this);
            anonymousLoginFragment.setActivity(this);
            showScreen(2, anonymousLoginFragment, R.string.sign_up_title);
        } else {
            setCurrentFragment(2);
        }
    }

    @Override
    public void setLoading(boolean loading) {
        // setLoading's flag has the opposite sense from onLoading's, hence the negation:
        // setLoading(true) shows the spinner.
        onLoading(!loading);
    }

    @Override
    public void onNotificationReceived(int messageCount) {
        // Sets the flag that opening the notifications clears; the sheet is told only if it has
        // already been created.
        mSharedPreferences.edit().putBoolean("new_message_flag", true).apply();
        if (mBottomSheetNavigation != null) {
            mBottomSheetNavigation.onNewNotification(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the sign-in form and the home chat receive these results; any other screen gets
        // nothing.
        if (mCurrentFragment instanceof LoginFragment) {
            ((LoginFragment) mCurrentFragment).handleOnActivityResult(requestCode, resultCode, data);
        } else if (mCurrentFragment instanceof HomeFragment) {
            mCurrentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // As with activity results, only the balance recharge screen and the home chat get
        // permission results.
        if (mCurrentFragment instanceof BalanceRechargeFragment) {
            ((BalanceRechargeFragment) mCurrentFragment).onPermissionResults(this, requestCode, permissions, grantResults);
        } else if (mCurrentFragment instanceof HomeFragment) {
            mCurrentFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
