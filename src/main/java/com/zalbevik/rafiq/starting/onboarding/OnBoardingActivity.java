/*
 * Runs a guided onboarding conversation: a HomeFragment hosted here drives the dialogue and calls
 * back through MainActivityFragmentInterface to swap the bottom input panel (microphone, keyboard,
 * two choice cards, date pickers, timed recording, sign-in buttons or loading), while this
 * activity sends each answer back to it as a text command. onCreate must run initVariables,
 * initViews, setListeners and initBilling in that order, because each step builds objects that
 * later steps use: the fragment, the Firebase and sign-in clients, and the ad view. A Google,
 * Facebook or Twitter credential is first linked to the current Firebase user and, if that fails,
 * used for a direct sign-in. storeDataAndMoveIn then saves the profile, marks initialization done
 * and opens MainActivity. Alongside this, a billing connection checks for a subscription and
 * writes the premium flag that decides whether the banner ad is loaded and shown.
 */
package com.zalbevik.rafiq.starting.onboarding;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.res.ResourcesCompat;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.auth.OAuthProvider;
import com.zalbevik.rafiq.R;
import com.zalbevik.rafiq.analytics.AnalyticsManager;
import com.zalbevik.rafiq.integrations.general.ip_location.IpLocationManager;
import com.zalbevik.rafiq.main.MainActivity;
import com.zalbevik.rafiq.main.MainActivityFragmentInterface;
import com.zalbevik.rafiq.main.fragments.explore_fragment.items.ExploreItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.HomeFragment;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.BaseChatItem;
import com.zalbevik.rafiq.main.fragments.message_fragment.message_item.BaseMessageItem;
import com.zalbevik.rafiq.recommendation.RecommendationItem;
import com.zalbevik.rafiq.user_profile.UserProfile;
import com.zalbevik.rafiq.user_profile.UserProfileManager;
import com.zalbevik.rafiq.utils.NetworkChecker;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Implements the fragment's callback interface. The callbacks this flow needs change panels,
 * progress and snackbars, while those with empty bodies leave the screen unchanged.
 */
public class OnBoardingActivity extends AppCompatActivity implements MainActivityFragmentInterface {

    /**
     * Length in milliseconds of each timed recording. The timer uses it as both its total and its
     * tick interval, so onFinish fires about 2000 ms after start and onTick adds nothing.
     */
    private static final int RECORDING_TIME_MIN = 2000;
    /**
     * Request code that onActivityResult uses to tell the Google sign-in result apart from every
     * other result, which goes to the Facebook callback manager instead.
     */
    private static final int GOOGLE_SIGN_IN_INTENT = 1;
    private static final String TAG = "OnBoardingActivity";
    // Views.
    private MaterialCardView selection1CardView, selection2CardView;
    private TextView selection1TextView, selection2TextView, progressTextView;
    private ImageView selection1ImageView, selection2ImageView;
    private FrameLayout microphoneFrameLayout, recordingFrameLayout, loadingFrameLayout;
    private FloatingActionButton keyboardFAB, ageSendFab, recordingFAB;
    private ImageButton microphoneImageButton, sendOrMicFAB, googleSignInButtonVisible, facebookSignInButtonVisible, twitterSignInButton;
    private CoordinatorLayout mSnackBarCoordinatorLayout;
    private LinearLayout keyboardLinearLayout, selectionLinearLayout, ageLinearLayout, signInLinearLayout;
    private MaterialButton skipMicrophoneMaterialButton, skipSignInMaterialButton;
    private NumberPicker dayNumberPicker, monthNumberPicker, yearNumberPicker;
    private TextInputEditText textInputEditText;
    private LoginButton facebookSignInButton;
    private AdView mAdView;
    private SignInButton googleSignInButton;
    private TextInputLayout textInputLayout;
    private ProgressBar progressbar;
    // Variables.
    private CountDownTimer recordingTimer;
    private HomeFragment homeFragment;
    private MediaPlayer mediaPlayer;
    private SharedPreferences sharedPreferences;
    /**
     * isProcessing blocks the microphone, send and age buttons while the fragment reports it is
     * loading. disconnectListeners is set once the activity hands over to MainActivity, so billing
     * callbacks that arrive later are ignored.
     */
    private boolean shouldActivateMic = false, isMic, isProcessing, disconnectListeners;
    private boolean shouldRecord = false;
    /**
     * Set only on the Twitter paths, so that storeDataAndMoveIn trims the size suffix from that
     * provider's avatar URL.
     */
    private boolean isTwitter = false;
    /**
     * isRecordingFabClicked stops a second tap from starting another beep and recording until the
     * timer's onFinish clears it.
     */
    private boolean isRecordingFabReleased = false, isRecordingFabClicked = false, isRecordingTimePassed = false;
    /**
     * Receives Facebook login results; onActivityResult forwards every non-Google result to it.
     */
    private CallbackManager callbackManager;

    private FirebaseAuth auth;
    private OAuthProvider.Builder twitterProvider;
    private GoogleSignInClient googleSignInClient;

    private BillingClient billingClient;
    private ArrayList<String> inAppPurchaseIdList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_boarding);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        // Order matters: initVariables builds homeFragment and the auth clients that initViews
        // commits and setListeners uses. initBilling runs last because updateSubscriptionStatus
        // touches mAdView, which initViews finds.
        initVariables();
        initViews();
        setListeners();
        initBilling();
    }

    private void initBilling() {
        inAppPurchaseIdList = new ArrayList<>();
        inAppPurchaseIdList.add("early_remove_ads");
        // Purchases made later through this client arrive in onPurchasesUpdated and take the same
        // path as the startup query.
        billingClient = BillingClient.newBuilder(this).setListener(new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
                handlePurchase(billingResult, list);
            }
        }).enablePendingPurchases().build();

        // Once setup finishes, it asks for current subscription purchases. handlePurchase checks
        // the setup result code, so a failed setup counts as not subscribed and an ad is
        // requested.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases("subs");
                handlePurchase(billingResult, purchasesResult.getPurchasesList());
            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });
    }

    /**
     * Turns a billing result into the premium flag. Only an OK result with a non-empty list whose
     * first purchase is PURCHASED marks the user subscribed. Every other case, including a null
     * list, a pending purchase or a non-OK code, stores false and requests an ad. The whole method
     * does nothing once disconnectListeners is set.
     */
    private void handlePurchase(BillingResult billingResult, List<Purchase> purchases) {
        if (!disconnectListeners) {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                if (purchases != null && purchases.size() > 0) {

                    Purchase purchase = purchases.get(0);

                    if(purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED){
                        // Add subscription to preferences.
                        long purchaseTime = purchase.getPurchaseTime();
                        // Stores the purchase time in epoch milliseconds, as the Purchase reports
                        // it, under premium_sub_time.
                        sharedPreferences.edit().putLong("premium_sub_time", purchaseTime).apply();

                        // Acknowledge.
                        if (!purchase.isAcknowledged()) {
                            // A purchase not yet acknowledged is acknowledged here with its
                            // purchase token.
                            AcknowledgePurchaseParams acknowledgePurchaseParams =
                                    AcknowledgePurchaseParams.newBuilder()
                                            .setPurchaseToken(purchase.getPurchaseToken())
                                            .build();

                            billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                                @Override
                                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                                    billingResult.getResponseCode();
                                }
                            });
                        }

                        updateSubscriptionStatus(true);
                    } else {
                        updateSubscriptionStatus(false);
                    }
                } else {
                    updateSubscriptionStatus(false);
                }
            } else {
                updateSubscriptionStatus(false);
            }
        }
    }

    /**
     * Writes is_premium and drives the banner. When subscribed, the ad view is hidden at once;
     * otherwise a fresh ad request is made, and the AdListener shows the view once an ad loads.
     */
    private void updateSubscriptionStatus(boolean isSubscribed) {
        if (isSubscribed) {
            sharedPreferences.edit().putBoolean("is_premium", true).apply();
            mAdView.setVisibility(View.GONE);
        } else {
            sharedPreferences.edit().putBoolean("is_premium", false).apply();
            AdRequest ad = new AdRequest.Builder().build();
            mAdView.loadAd(ad);
        }
    }


    private void setListeners() {

        // The view is revealed only when an ad loads and only while is_premium is false, so an ad
        // that finishes loading after a subscription is confirmed stays hidden.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                super.onAdFailedToLoad(adError);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (!sharedPreferences.getBoolean("is_premium", false))
                    mAdView.setVisibility(View.VISIBLE);
            }
        });

        // getPendingAuthResult returns null when no provider flow is pending, so these listeners
        // are attached only when one is. A failure here leaves the screen as it is.
        Task<AuthResult> pendingResultTask = auth.getPendingAuthResult();
        if (pendingResultTask != null)
            pendingResultTask.addOnSuccessListener(new OnSuccessListener<AuthResult>() {
                @Override
                public void onSuccess(AuthResult authResult) {
                    // A provider's sign-in that was in progress when the activity was recreated:
                    // only Twitter's goes through startActivityForSignInWithProvider.
                    isTwitter = true;
                    linkToFirebase(authResult.getCredential());
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                }
            });


        // Skipping sign-in is sent to the fragment as the skip text, and the loading panel
        // replaces the sign-in buttons until the fragment changes the layout again.
        skipSignInMaterialButton.setOnClickListener(view -> {
            homeFragment.deliverTextCommand(getString(R.string.skip));
            loadingFrameLayout.setVisibility(View.VISIBLE);
            signInLinearLayout.setVisibility(View.GONE);
        });

        // Twitter sign-in runs through Firebase's own provider activity rather than
        // onActivityResult. Success goes to linkToFirebase and any failure restores the sign-in
        // panel; without a network the sign-in panel stays and a snackbar explains why.
        twitterSignInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkChecker.checkForNetwork(OnBoardingActivity.this)) {
                    loadingFrameLayout.setVisibility(View.VISIBLE);
                    signInLinearLayout.setVisibility(View.GONE);
                    homeFragment.deliverTextCommand(getString(R.string.will_signin_twitter));
                    auth.startActivityForSignInWithProvider(/* activity= */ OnBoardingActivity.this, twitterProvider.build())
                            .addOnSuccessListener(new OnSuccessListener<AuthResult>() {
                                @Override
                                public void onSuccess(AuthResult authResult) {
                                    isTwitter = true;
                                    linkToFirebase(authResult.getCredential());
                                }
                            })
                            .addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                    handleSiginInErrors();
                                }
                            });
                } else {
                    onBoardingChangeInputLayout(7);
                    displaySnackBar(getString(R.string.network_problem), Snackbar.LENGTH_SHORT);
                }
            }
        });

        // The visible Google button and the SDK SignInButton below follow the same steps: show
        // loading, tell the fragment, and start the Google sign-in activity, whose result returns
        // to onActivityResult under GOOGLE_SIGN_IN_INTENT.
        googleSignInButtonVisible.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkChecker.checkForNetwork(OnBoardingActivity.this)) {
                    loadingFrameLayout.setVisibility(View.VISIBLE);
                    signInLinearLayout.setVisibility(View.GONE);
                    homeFragment.deliverTextCommand(getString(R.string.will_signin_google));

                    Intent signInIntent = googleSignInClient.getSignInIntent();
                    startActivityForResult(signInIntent, GOOGLE_SIGN_IN_INTENT);
                    // Layout 0 keeps only the loading panel visible while the sign-in activity is
                    // open.
                    onBoardingChangeInputLayout(0);
                } else {
                    onBoardingChangeInputLayout(7);
                    displaySnackBar(getString(R.string.network_problem), Snackbar.LENGTH_SHORT);
                }
            }
        });
        googleSignInButton.setOnClickListener(view -> {
            if (NetworkChecker.checkForNetwork(OnBoardingActivity.this)) {
                loadingFrameLayout.setVisibility(View.VISIBLE);
                signInLinearLayout.setVisibility(View.GONE);
                homeFragment.deliverTextCommand(getString(R.string.will_signin_google));

                Intent signInIntent = googleSignInClient.getSignInIntent();
                startActivityForResult(signInIntent, GOOGLE_SIGN_IN_INTENT);
                onBoardingChangeInputLayout(0);
            } else {
                onBoardingChangeInputLayout(7);
                displaySnackBar(getString(R.string.network_problem), Snackbar.LENGTH_SHORT);
            }
        });

        // The hidden LoginButton carries the Facebook SDK flow. Cancel and error both restore the
        // sign-in panel, while success exchanges the access token for a Firebase credential.
        facebookSignInButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                handleFacebookAccessToken(loginResult.getAccessToken());

            }

            @Override
            public void onCancel() {
                handleSiginInErrors();
            }

            @Override
            public void onError(@NonNull FacebookException e) {
                handleSiginInErrors();
            }
        });

        facebookSignInButtonVisible.setOnClickListener(view -> {
            if (NetworkChecker.checkForNetwork(OnBoardingActivity.this)) {
                loadingFrameLayout.setVisibility(View.VISIBLE);
                signInLinearLayout.setVisibility(View.GONE);
                homeFragment.deliverTextCommand(getString(R.string.will_signin_facebook));
                // Forwards the tap to the hidden Facebook LoginButton, so its registered callback
                // receives the result.
                facebookSignInButton.performClick();
                onBoardingChangeInputLayout(0);
            } else {
                onBoardingChangeInputLayout(7);
                displaySnackBar(getString(R.string.network_problem), Snackbar.LENGTH_SHORT);
            }
        });

        // A tap hands control to the fragment's main button logic, unless the fragment has
        // reported that it is still loading.
        microphoneImageButton.setOnClickListener(view -> {
            if (!isProcessing) {
                homeFragment.onMainButtonPressed();
            } else {
                displaySnackBar(getString(R.string.rafiq_still_processing), Snackbar.LENGTH_SHORT);
            }
        });

        skipMicrophoneMaterialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends a fixed Arabic text command in place of a spoken one, so the conversation
                // continues without the microphone.
                homeFragment.deliverTextCommand("درجة الحرارة كام");
            }
        });

        // The first tap plays the beep from the start, and recording begins only when the beep
        // ends: the fragment gets onFabDown, the icon becomes stop, and the 2000 ms timer starts.
        // The timer's onFinish calls onFabUp and allows another tap.
        recordingFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isRecordingFabClicked) {
                    mediaPlayer.seekTo(0);
                    mediaPlayer.start();
                    isRecordingFabClicked = true;
                    // Start Recording
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            homeFragment.onFabDown();
                            recordingFAB.setImageResource(R.drawable.ic_baseline_stop_white_24px);
                            recordingTimer.start();
                        }
                    });
                }
            }
        });

        // Swaps the microphone panel for the text field. Focus is requested before showKeyboard
        // because that method does nothing when no view has focus.
        keyboardFAB.setOnClickListener(view -> {
            keyboardLinearLayout.setVisibility(View.VISIBLE);
            microphoneFrameLayout.setVisibility(View.GONE);
            textInputEditText.requestFocus();
            showKeyboard();
        });

        // Both isMic and shouldActivateMic must be true to switch back to the microphone panel and
        // press its button; otherwise the typed text is sent.
        sendOrMicFAB.setOnClickListener(view -> {
            if (!isProcessing) {
                if (isMic && shouldActivateMic) {
                    keyboardLinearLayout.setVisibility(View.GONE);
                    microphoneFrameLayout.setVisibility(View.VISIBLE);
                    hideKeyboard();
                    microphoneImageButton.performClick();
                } else {
                    handleTextCommand();
                }
            } else {
                displaySnackBar(getString(R.string.rafiq_still_processing), Snackbar.LENGTH_SHORT);
            }
        });

        // Each card sends whatever its label currently shows, so the same card answers the gender
        // question in layout 2 and the help question in layout 5.
        selection2CardView.setOnClickListener(view -> homeFragment.deliverTextCommand(selection2TextView.getText().toString()));

        selection1CardView.setOnClickListener(view -> homeFragment.deliverTextCommand(selection1TextView.getText().toString()));

        textInputEditText.addTextChangedListener(new MyTextWatcher());


        // Builds the picked date as month/day/year and pads only the day, so day 5, month 3, year
        // 1990 gives "3/05/1990". It parses this with MM/dd/yyyy and sends it to the fragment
        // reformatted as day, Arabic month name and year. A ParseException only prints a stack
        // trace and sends nothing.
        ageSendFab.setOnClickListener(view -> {
            if (!isProcessing) {
                int day = dayNumberPicker.getValue();
                int month = monthNumberPicker.getValue();
                int year = yearNumberPicker.getValue();

                String strDate = month + "/" + ((day < 10) ? "0" + day : day) + "/" + year;
                @SuppressLint("SimpleDateFormat") SimpleDateFormat pickedDateFormat = new SimpleDateFormat("MM/dd/yyyy", new Locale("ar"));
                Date date = null;
                try {
                    SimpleDateFormat answerDateFormat = new SimpleDateFormat("dd MMM yyyy", new Locale("ar"));
                    date = pickedDateFormat.parse(strDate);
                    homeFragment.deliverTextCommand(answerDateFormat.format(date));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                displaySnackBar(getString(R.string.rafiq_still_processing), Snackbar.LENGTH_SHORT);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Releases the beep player created in initVariables. The null check covers
        // MediaPlayer.create returning null when the sound can't be prepared.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // getResult throws ApiException when Google sign-in failed or was cancelled, and that path
        // restores the sign-in panel.
        if (requestCode == GOOGLE_SIGN_IN_INTENT) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // Google Sign In was successful, authenticate with Firebase
                GoogleSignInAccount account = task.getResult(ApiException.class);
                firebaseAuthWithGoogle(account);
                onBoardingChangeInputLayout(0);
            } catch (ApiException e) {
                handleSiginInErrors();
            }
        }

        // Every other request code, including Facebook's, is passed to the callback manager after
        // the screen switches to the loading layout.
        if (requestCode != GOOGLE_SIGN_IN_INTENT) {
            onBoardingChangeInputLayout(0);
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        // Facebook's sign-in button gets its result through the activity's result registry, here,
        // after the input layout above is set: its failure path shows the sign-in choices again.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        // Uses only the ID token requested in initVariables with default_web_client_id; the access
        // token argument is null.
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        linkToFirebase(credential);
    }

    private void handleFacebookAccessToken(AccessToken token) {
        // Exchanges the Facebook access token string for a Firebase credential.
        AuthCredential credential = FacebookAuthProvider.getCredential(token.getToken());
        linkToFirebase(credential);
    }

    /**
     * Tries to attach the credential to the Firebase user who is already signed in; if the link
     * task fails, the credential is used for a direct sign-in. With no current user,
     * requireNonNull throws, the catch restores the sign-in panel, and nothing is linked. Only
     * exceptions thrown while starting the link are caught here.
     */
    private void linkToFirebase(AuthCredential credential) {
        try {
            FirebaseUser currentUser = auth.getCurrentUser();
            // The listener is bound to this activity, so Firebase drops it if the activity stops
            // before the task completes.
            Objects.requireNonNull(currentUser).linkWithCredential(credential)
                    .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(@NonNull Task<AuthResult> task) {
                            if (task.isSuccessful()) {
                                Log.e(TAG, "linkWithCredential:success");
                                storeDataAndMoveIn();
                            } else {
                                // Linking failed, sign in with the credential instead.
                                signInWithCredentials(credential);
                            }
                        }
                    });


        } catch (Exception e) {
            handleSiginInErrors();
        }
    }

    /**
     * storeDataAndMoveIn is called for both outcomes of the sign-in task; the failure branch also
     * shows the sign-in error panel and snackbar.
     */
    private void signInWithCredentials(AuthCredential credential) {

        FirebaseAuth.getInstance().getCurrentUser();
        auth.signInWithCredential(credential).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                storeDataAndMoveIn();

                if (task.isSuccessful()) {
                    Log.e(TAG, "signInWithCredentials:success");
                } else {
                    // If sign in fails, display a message to the user.
                    handleSiginInErrors();
                }
            }
        });

    }

    /**
     * Collects the profile from the Firebase user and from the answers UserProfileManager already
     * holds, stores it, reports the voice-activation choice, sets init_done and replaces this
     * activity with MainActivity. It needs a signed-in Firebase user: with none,
     * user.getDisplayName() throws NullPointerException.
     */
    private void storeDataAndMoveIn() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        UserProfileManager userProfileManager = new UserProfileManager(OnBoardingActivity.this);
        UserProfile userProfile = UserProfileManager.getUserProfile(OnBoardingActivity.this);
        String displayName = user.getDisplayName();
        String firstArabicNameFromInput = userProfile.getFirstArabicName();
        // A null provider display name falls back to the first Arabic name taken during
        // onboarding.
        displayName = (displayName == null) ? firstArabicNameFromInput : displayName;

        Uri uri = user.getPhotoUrl();
        // A single space is stored as the avatar when the user has no photo URL.
        String avatarUrl = (uri != null) ? uri.toString() : " ";

        if (isTwitter) {
            // Removes every "_normal" in the URL, so ".../pic_normal.jpg" becomes ".../pic.jpg".
            avatarUrl = avatarUrl.replace("_normal", "");
        }

        String birthDate = userProfile.getBirthDate();
        String email = user.getEmail();
        int gender = userProfile.getGender();
        String country = IpLocationManager.getIpLocationItem(OnBoardingActivity.this).getCountryName();
        String signInProvider = "";
        String userId = user.getUid();
        // fcmToken is filled from the stored profile's getUid(), while userId is the Firebase uid.
        String fcmToken = userProfile.getUid();
        boolean shouldWakeOnVoice = userProfile.isHasApprovedContactsPermission();
        boolean shouldUseMic = userProfile.isHasContributedYaRafiQ();

        userProfileManager.storeUserProfile(
                displayName,
                firstArabicNameFromInput,
                signInProvider,
                birthDate,
                email,
                gender,
                country,
                "",
                avatarUrl,
                fcmToken,
                userId,
                shouldUseMic,
                shouldWakeOnVoice
        );

        AnalyticsManager analyticsManager = new AnalyticsManager(OnBoardingActivity.this);
        analyticsManager.reportVoiceActivationContribution(shouldUseMic);

        // init_done and disconnectListeners are set before leaving, so billing callbacks still in
        // flight no longer write preferences or touch the ad view of this finishing activity.
        sharedPreferences.edit().putBoolean("init_done", true).apply();
        disconnectListeners = true;
        startActivity(new Intent(OnBoardingActivity.this, MainActivity.class));
        finish();
    }

    /**
     * Returns from any sign-in failure to the provider choices. Layout 7 already hides the loading
     * panel and shows the sign-in buttons, and the snackbar explains the error.
     */
    private void handleSiginInErrors() {
        loadingFrameLayout.setVisibility(View.GONE);
        signInLinearLayout.setVisibility(View.VISIBLE);
        onBoardingChangeInputLayout(7);
        displaySnackBar(getString(R.string.sign_in_error), Snackbar.LENGTH_SHORT);
    }

    private void initViews() {
        // The ad view starts hidden, and an ad is requested only while is_premium is false.
        mAdView = findViewById(R.id.adView);
        mAdView.setVisibility(View.GONE);
        if (!sharedPreferences.getBoolean("is_premium", false)) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
        loadingFrameLayout = findViewById(R.id.onboarding_loading_framelayout);
        progressTextView = findViewById(R.id.onboarding_progress_textview);
        progressbar = findViewById(R.id.onboarding_progressbar);
        microphoneFrameLayout = findViewById(R.id.onboarding_mic_framelayout);
        microphoneImageButton = findViewById(R.id.onboarding_microphone);
        keyboardFAB = findViewById(R.id.onboarding_keyboard);
        skipMicrophoneMaterialButton = findViewById(R.id.onboarding_skip_mic);
        selectionLinearLayout = findViewById(R.id.onboarding_gender_linearlayout);
        // Card 2 has the id named for male and card 1 the id named for female, matching the labels
        // set in layout 2.
        selection2CardView = findViewById(R.id.onboarding_male_card);
        selection1CardView = findViewById(R.id.onboarding_female_card);
        keyboardLinearLayout = findViewById(R.id.onboarding_keyboard_linearlayout);
        textInputEditText = findViewById(R.id.onboarding_textinput_edittext);
        textInputLayout = findViewById(R.id.onboarding_textinputlayout);
        sendOrMicFAB = findViewById(R.id.onboarding_send_mic);
        mSnackBarCoordinatorLayout = findViewById(R.id.onboarding_snackbar_coordinator_layout);
        ageLinearLayout = findViewById(R.id.onboarding_age_linearlayout);
        dayNumberPicker = findViewById(R.id.onboarding_age_day_numberpicker);
        monthNumberPicker = findViewById(R.id.onboarding_age_month_numberpicker);
        yearNumberPicker = findViewById(R.id.onboarding_age_year_numberpicker);
        selection1TextView = findViewById(R.id.onboarding_text_view_selection1);
        selection2TextView = findViewById(R.id.onboarding_text_view_selection2);
        selection1ImageView = findViewById(R.id.onboarding_image_view_selection1);
        selection2ImageView = findViewById(R.id.onboarding_image_view_selection2);
        ageSendFab = findViewById(R.id.onboarding_age_send);
        recordingFAB = findViewById(R.id.onboarding_recording_microphone);
        recordingFrameLayout = findViewById(R.id.onboarding_recording_framelayout);
        signInLinearLayout = findViewById(R.id.onboarding_sign_in_framelayout);
        googleSignInButton = findViewById(R.id.onboarding_google_sign_in);
        googleSignInButtonVisible = findViewById(R.id.onboarding_google_sign_in_button_visible);
        facebookSignInButton = findViewById(R.id.onboarding_facebook_sign_in_button);
        facebookSignInButtonVisible = findViewById(R.id.onboarding_facebook_sign_in_button_visible);
        skipSignInMaterialButton = findViewById(R.id.onboarding_skip_signin);
        twitterSignInButton = findViewById(R.id.onboarding_twitter_signin);
        adjustNumberPickers();

        // commit() is asynchronous, so the fragment's views exist only after the transaction runs,
        // not as soon as this returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.onboarding_container, homeFragment).commit();
    }

    /**
     * Sets day 1 to 31, month 1 to 12 and year 1900 to the current year, starts at 1 January 1990,
     * and lets all three pickers wrap.
     */
    private void adjustNumberPickers() {
        dayNumberPicker.setMaxValue(31);
        dayNumberPicker.setMinValue(1);
        dayNumberPicker.setValue(1);
        dayNumberPicker.setWrapSelectorWheel(true);

        yearNumberPicker.setMinValue(1900);
        yearNumberPicker.setMaxValue(Calendar.getInstance().get(Calendar.YEAR));
        yearNumberPicker.setValue(1990);
        yearNumberPicker.setWrapSelectorWheel(true);

        monthNumberPicker.setMaxValue(12);
        monthNumberPicker.setMinValue(1);
        monthNumberPicker.setValue(1);
        monthNumberPicker.setWrapSelectorWheel(true);
        // This formatter is replaced by the one set just below, which also uses convertToMonth for
        // its label.
        monthNumberPicker.setFormatter(this::convertToMonth);


        // Besides giving the label, each formatting call caps the day picker at the month's length
        // for the year currently picked. For example, value 2 with year 2020 builds 1 February
        // 2020, getActualMaximum gives 29, so no day above 29 can be picked and a higher chosen
        // day is clamped.
        monthNumberPicker.setFormatter(value -> {
            // Month value is one less than the actual value
            int month = value - 1;
            int year = yearNumberPicker.getValue();
            Calendar calendar = new GregorianCalendar(year, month, 1);
            int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            dayNumberPicker.setMaxValue(maxDays);

            return convertToMonth(value);
        });

        // Applies the same cap when the year picker changes: year 2021 with month 2 gives 28 days,
        // and year 2024 with month 2 gives 29.
        yearNumberPicker.setFormatter(value -> {
            int year = value;
            // Month value is one less than the actual value
            int month = monthNumberPicker.getValue() - 1;
            Calendar calendar = new GregorianCalendar(year, month, 1);
            int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            dayNumberPicker.setMaxValue(maxDays);

            return String.valueOf(year);
        });

        // Calls NumberPicker's non-public changeValueByOne(true) through reflection to step the
        // month picker once. If the method is absent or fails, the stack trace is printed and
        // setup carries on.
        try {
            Method method = monthNumberPicker.getClass().getDeclaredMethod("changeValueByOne", boolean.class);
            method.setAccessible(true);
            method.invoke(monthNumberPicker, true);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }

    }

    /**
     * Maps 2 through 12 to month name strings; 1 and every value outside that range return
     * January.
     */
    private String convertToMonth(int monthNumber) {
        switch (monthNumber) {
            case 2:
                return getString(R.string.febreuary);
            case 3:
                return getString(R.string.march);
            case 4:
                return getString(R.string.april);
            case 5:
                return getString(R.string.may);
            case 6:
                return getString(R.string.june);
            case 7:
                return getString(R.string.july);
            case 8:
                return getString(R.string.august);
            case 9:
                return getString(R.string.septemper);
            case 10:
                return getString(R.string.october);
            case 11:
                return getString(R.string.november);
            case 12:
                return getString(R.string.december);
            default:
                return getString(R.string.january);
        }
    }

    /**
     * Resets the recording flags, loads the beep, and builds the fragment and the auth clients
     * before any view or listener uses them.
     */
    private void initVariables() {
        isRecordingFabClicked = false;
        isRecordingTimePassed = false;
        isRecordingFabReleased = false;
        disconnectListeners = false;

        mediaPlayer = MediaPlayer.create(this, R.raw.beeb);

        // A single-shot timer: because the total and the interval are both RECORDING_TIME_MIN,
        // onFinish ends the recording 2000 ms after start.
        recordingTimer = new CountDownTimer(RECORDING_TIME_MIN, RECORDING_TIME_MIN) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                homeFragment.onFabUp();
                recordingFAB.setImageResource(R.drawable.ic_baseline_mic_white_24px);
                isRecordingFabClicked = false;
            }
        };

        isMic = true;
        isProcessing = false;
        shouldActivateMic = false;

        // The fragment is put in initialization mode and calls back into this activity through
        // setInterface.
        homeFragment = new HomeFragment();
        homeFragment.setInterface(this);
        homeFragment.setInitializing(true);

        auth = FirebaseAuth.getInstance();
        auth.useAppLanguage();
        twitterProvider = OAuthProvider.newBuilder("twitter.com");
        // Requesting the ID token with the web client ID is what lets firebaseAuthWithGoogle build
        // a Firebase credential; the email address is requested as well.
        googleSignInClient = GoogleSignIn.getClient(this,
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestIdToken(getString(R.string.default_web_client_id))
                        .requestEmail()
                        .build());

        callbackManager = CallbackManager.Factory.create();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Enter sends the typed text whichever panel is showing; any other key goes to the default
        // handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER:
                handleTextCommand();
                return true;
            default:
                return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    public void displaySnackBar(int messageRes, int length) {
        Snackbar snackBar = Snackbar.make(mSnackBarCoordinatorLayout, getString(messageRes), length);
        snackBar.getView().setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.rectangle_color_primary, getTheme()));
        snackBar.show();
    }

    @Override
    public void displaySnackBar(String message, int length) {
        Snackbar snackBar = Snackbar.make(mSnackBarCoordinatorLayout, message, length);
        snackBar.getView().setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.rectangle_color_primary, getTheme()));
        snackBar.show();
    }

    @Override
    public void changeMainButtonIcon(int drawableId) {
        // Lets the fragment change the microphone button icon.
        microphoneImageButton.setImageResource(drawableId);
    }

    @Override
    public void animateAudioVisualizers(float volume, boolean animate) {

    }

    @Override
    public void deliverRecommendationItem(RecommendationItem recommendationItem) {

    }

    @Override
    public void changeToFragmentWithBaseChatItem(int fragmentId, BaseChatItem baseChatItem) {

    }

    @Override
    public void handleExploreItem(ExploreItem exploreItem) {

    }

    @Override
    public void openLinkInternally(String url, BaseChatItem baseChatItem) {

    }

    @Override
    public void openLinkInternally(String url, BaseMessageItem baseMessageItem) {

    }

    @Override
    public void setCurrentFragment(int fragmentId) {

    }

    @Override
    public void deliverProgress(int progress) {
        // Shows the percent label and fills the bar to the same value, so 45 shows "45%".
        String progressText = progress + "%";

        progressTextView.setVisibility(View.VISIBLE);
        progressTextView.setText(progressText);
        progressbar.setProgress(progress);
    }

    @Override
    public void setActivityOrientation(int orientation) {

    }

    @Override
    public void suggestVoiceActivation(boolean suggest) {

    }

    @Override
    public void handleTextCommand() {
        hideKeyboard();
        String command = Objects.requireNonNull(textInputEditText.getText()).toString();
        textInputEditText.setText("");

        if (!command.isEmpty())
            homeFragment.deliverTextCommand(command.trim());
        else
            displaySnackBar(getString(R.string.cant_be_empty), Snackbar.LENGTH_SHORT);

    }

    @Override
    public void onBoardingChangeInputLayout(int inputType) {
        // Every layout change ends the processing state, so the buttons accept input again.
        isProcessing = false;

        switch (inputType) {
            case 0:
                shouldActivateMic = false;
                shouldRecord = false;
                microphoneFrameLayout.setVisibility(View.GONE);
                recordingFrameLayout.setVisibility(View.GONE);
                keyboardLinearLayout.setVisibility(View.GONE);
                ageLinearLayout.setVisibility(View.GONE);
                selectionLinearLayout.setVisibility(View.GONE);
                loadingFrameLayout.setVisibility(View.VISIBLE);
                signInLinearLayout.setVisibility(View.GONE);
                break;

            case 1:
                shouldActivateMic = false;
                shouldRecord = false;
                microphoneFrameLayout.setVisibility(View.GONE);
                recordingFrameLayout.setVisibility(View.GONE);
                keyboardLinearLayout.setVisibility(View.VISIBLE);
                ageLinearLayout.setVisibility(View.GONE);
                selectionLinearLayout.setVisibility(View.GONE);
                loadingFrameLayout.setVisibility(View.GONE);
                signInLinearLayout.setVisibility(View.GONE);
                break;
            case 2:
                shouldActivateMic = false;
                shouldRecord = false;
                microphoneFrameLayout.setVisibility(View.GONE);
                keyboardLinearLayout.setVisibility(View.GONE);
                recordingFrameLayout.setVisibility(View.GONE);
                ageLinearLayout.setVisibility(View.GONE);
                loadingFrameLayout.setVisibility(View.GONE);
                selectionLinearLayout.setVisibility(View.VISIBLE);
                signInLinearLayout.setVisibility(View.GONE);

                // Cards 1 and 2 are relabelled here, and their click handlers send these labels.
                selection1TextView.setText(R.string.female_ar);
                selection2TextView.setText(R.string.male_ar);
                selection1ImageView.setImageResource(R.drawable.ic_gender_female);
                selection2ImageView.setImageResource(R.drawable.ic_gender_male);
                break;

            case 3:
                shouldActivateMic = false;
                shouldRecord = false;
                selectionLinearLayout.setVisibility(View.GONE);
                loadingFrameLayout.setVisibility(View.GONE);
                recordingFrameLayout.setVisibility(View.GONE);
                microphoneFrameLayout.setVisibility(View.GONE);
                keyboardLinearLayout.setVisibility(View.GONE);
                ageLinearLayout.setVisibility(View.VISIBLE);
                signInLinearLayout.setVisibility(View.GONE);
                break;
            case 4:
                shouldRecord = false;
                shouldActivateMic = false;
                selectionLinearLayout.setVisibility(View.GONE);
                loadingFrameLayout.setVisibility(View.GONE);
                recordingFrameLayout.setVisibility(View.GONE);
                microphoneFrameLayout.setVisibility(View.VISIBLE);
                keyboardLinearLayout.setVisibility(View.GONE);
                ageLinearLayout.setVisibility(View.GONE);
                signInLinearLayout.setVisibility(View.GONE);
                break;
            case 5:
                shouldActivateMic = false;
                shouldRecord = false;
                selectionLinearLayout.setVisibility(View.VISIBLE);
                loadingFrameLayout.setVisibility(View.GONE);
                microphoneFrameLayout.setVisibility(View.GONE);
                keyboardLinearLayout.setVisibility(View.GONE);
                recordingFrameLayout.setVisibility(View.GONE);
                ageLinearLayout.setVisibility(View.GONE);
                signInLinearLayout.setVisibility(View.GONE);

                selection1TextView.setText(R.string.i_will_help);
                selection2TextView.setText(R.string.no_skip);
                selection1ImageView.setImageResource(R.drawable.ic_check_circle_green_24px);
                selection2ImageView.setImageResource(R.drawable.ic_not_interested_24px);
                break;

            case 6:
                shouldActivateMic = false;
                selectionLinearLayout.setVisibility(View.GONE);
                loadingFrameLayout.setVisibility(View.GONE);
                microphoneFrameLayout.setVisibility(View.GONE);
                recordingFrameLayout.setVisibility(View.VISIBLE);
                keyboardLinearLayout.setVisibility(View.GONE);
                ageLinearLayout.setVisibility(View.GONE);
                signInLinearLayout.setVisibility(View.GONE);
                // Start Recording.
                shouldRecord = true;
                break;

            case 7:
                shouldActivateMic = false;
                shouldRecord = false;
                selectionLinearLayout.setVisibility(View.GONE);
                loadingFrameLayout.setVisibility(View.GONE);
                microphoneFrameLayout.setVisibility(View.GONE);
                recordingFrameLayout.setVisibility(View.GONE);
                keyboardLinearLayout.setVisibility(View.GONE);
                ageLinearLayout.setVisibility(View.GONE);
                signInLinearLayout.setVisibility(View.VISIBLE);
                break;
        }

    }


    @Override
    public void onLoading(boolean loadingIsFinished) {
        isProcessing = !loadingIsFinished;
    }

    /**
     * toggleSoftInput shows the keyboard with SHOW_FORCED, or hides it if it is already up.
     * Nothing happens when no view has focus.
     */
    private void showKeyboard() {
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        }
    }

    /**
     * Hides the keyboard using the focused view's window token; with no focused view it does
     * nothing.
     */
    private void hideKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    @Override
    public void onOnboardingDone() {
        Log.e(TAG, "onOnboardingDone");
        storeDataAndMoveIn();
    }

    @Override
    public void setWhiteAppBarText(String text) {

    }

    @Override
    public void onMessageFragmentOpened() {

    }

    @Override
    public void requestNativeAd(int kind, int count) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (homeFragment != null) {
            homeFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private class MyTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
