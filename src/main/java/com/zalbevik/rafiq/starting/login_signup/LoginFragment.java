/*
 * Runs the login screen, offering email and password sign-in, Google and Facebook sign-in, a
 * password reset email and a link to another screen. Each button handler checks connectivity and
 * the mEnableUIInteraction flag. It then starts a Firebase Auth request and calls
 * setLoading(true). Completion listeners copy the signed-in user's profile into default
 * SharedPreferences, notify the host through StartingFragmentInterface and clear the loading
 * state. The host must call setStartingFragmentInterface and setActivity before any button is
 * used. It must also forward activity results to handleOnActivityResult so that Facebook logins
 * complete.
 */
package com.zalbevik.rafiq.starting.login_signup;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.zalbevik.rafiq.R;
import com.zalbevik.rafiq.utils.NetworkChecker;

import java.util.Objects;

public class LoginFragment extends Fragment {

    private static final String TAG = "LoginFragment";
    private TextInputLayout mEmailTextInputLayout;
    private TextInputLayout mPasswordTextInputLayout;
    private TextInputEditText mEmailTextInputEditText;
    private TextInputEditText mPasswordTextInputEditText;
    private MaterialButton mEmailSignInButton;
    private SignInButton mGoogleSignInButton;
    private MaterialButton mFacebookSignInButtonVisible;
    private LoginButton mFacebookSignInButton;
    private TextView mForgotPasswordTextView;
    private TextView mSignUpTextView;
    /**
     * Holds the email accepted by the last successful validateEmail call, or a single space after
     * a failed one; performEmailSignIn and performPasswordRecovery read it.
     */
    private String mEmailString = " ";
    /**
     * Set by validatePassword the same way as mEmailString: the accepted password, or a single
     * space after a failed check.
     */
    private String mPasswordString = " ";
    /**
     * False while a sign-in or reset request is pending, so the click handlers ignore further taps
     * until setLoading(false) runs in a completion callback.
     */
    private boolean mEnableUIInteraction = true;
    private StartingFragmentInterface mStartingFragmentInterface;
    private Activity mActivity;
    private FirebaseAuth mAuth;
    private GoogleSignInClient mGoogleSignInClient;
    private CallbackManager mCallbackManager;
    private SharedPreferences mSharedPreferences;

    public LoginFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Views must be found before setListeners attaches to them, and initVariables must create
        // mCallbackManager before setListeners registers the Facebook callback with it.
        View rootView = inflater.inflate(R.layout.fragment_login, container, false);
        initViews(rootView);
        initVariables();
        setListeners();
        return rootView;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears any field errors left from earlier validation when the screen returns to the
        // foreground.
        mPasswordTextInputLayout.setErrorEnabled(false);
        mEmailTextInputLayout.setErrorEnabled(false);
    }

    /**
     * Every handler dereferences this interface without a null check, so it must be set before the
     * user can tap anything.
     */
    public void setStartingFragmentInterface(StartingFragmentInterface startingFragmentInterface) {
        mStartingFragmentInterface = startingFragmentInterface;
    }

    /**
     * Used as the lifecycle scope for the Firebase completion listeners of the Google, Facebook
     * and email sign-ins.
     */
    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    private void initVariables() {
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        mAuth = FirebaseAuth.getInstance();
        mAuth.useAppLanguage();
        // The ID token request is what makes account.getIdToken() usable in
        // firebaseAuthWithGoogle; without it the Firebase credential could not be built.
        GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions.Builder(
                GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail().build();
        mGoogleSignInClient = GoogleSignIn.getClient(getContext(), googleSignInOptions);
        mCallbackManager = CallbackManager.Factory.create();
    }

    private void initViews(View rootView) {
        // A missing font asset or header view is swallowed here, and the header then keeps its
        // layout font.
        try {
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Lalezar-Regular.ttf");
            TextView rafiq_header = rootView.findViewById(R.id.rafiq_header_text_view);
            rafiq_header.setTypeface(typeface, Typeface.BOLD);
        } catch (Exception ignored) {
        }
        mEmailSignInButton = rootView.findViewById(R.id.email_sign_in);
        mGoogleSignInButton = rootView.findViewById(R.id.google_sign_in);
        mFacebookSignInButtonVisible = rootView.findViewById(R.id.facebook_sign_in_button_visible);
        mFacebookSignInButton = rootView.findViewById(R.id.facebook_sign_in_button);
        // Permissions apply to the hidden Facebook LoginButton, which performFacebookSignIn clicks
        // on the user's behalf.
        mFacebookSignInButton.setReadPermissions("email", "public_profile");
        mEmailTextInputLayout = rootView.findViewById(R.id.email_input_layout);
        mPasswordTextInputLayout = rootView.findViewById(R.id.password_input_layout);
        mEmailTextInputEditText = rootView.findViewById(R.id.email_input_edit_text);
        mPasswordTextInputEditText = rootView.findViewById(R.id.password_input_edit_text);
        mForgotPasswordTextView = rootView.findViewById(R.id.forgot_password_text_view);
        mSignUpTextView = rootView.findViewById(R.id.sign_up_textview);
    }

    private void setListeners() {
        // Both watchers revalidate on every edit, so error messages and the stored strings follow
        // the text as it is typed.
        mEmailTextInputEditText.addTextChangedListener(new MyTextWatcher(mEmailTextInputEditText));
        mPasswordTextInputEditText.addTextChangedListener(new MyTextWatcher(mPasswordTextInputEditText));
        mEmailSignInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without network only a snackbar appears. With network, both fields must validate
                // and no request may be pending before sign-in starts.
                boolean networkConnectivity = NetworkChecker.checkForNetwork(getContext());
                if (networkConnectivity) {
                    // Validation also fills mEmailString and mPasswordString, which is why it must
                    // run before performEmailSignIn reads them.
                    boolean verification = verifyEmailAndPassword();
                    if (verification && mEnableUIInteraction) {
                        performEmailSignIn(mEmailString, mPasswordString);
                        setLoading(true);
                    }
                } else {
                    mStartingFragmentInterface.displaySnackbarMessage(getString(R.string.network_problem));
                }
            }
        });
        mGoogleSignInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean networkConnectivity = NetworkChecker.checkForNetwork(getContext());
                // A tap during loading with network available is silently ignored; only missing
                // network produces a message.
                if (mEnableUIInteraction && networkConnectivity) {
                    setLoading(true);
                    performGoogleSignIn();
                } else if (!networkConnectivity) {
                    mStartingFragmentInterface.displaySnackbarMessage(getString(R.string.network_problem));
                }
            }
        });
        // On success the Facebook token is exchanged for a Firebase session. Cancel and error both
        // end loading and show the generic sign-in error.
        mFacebookSignInButton.registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                handleFacebookAccessToken(loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {
                setLoading(false);
                mStartingFragmentInterface.displaySnackbarMessage(getString(R.string.sign_in_error));
            }

            @Override
            public void onError(FacebookException error) {
                setLoading(false);
                mStartingFragmentInterface.displaySnackbarMessage(getString(R.string.sign_in_error));
            }
        });
        // This visible button forwards to the hidden LoginButton, adding the same connectivity and
        // loading checks as the other buttons.
        mFacebookSignInButtonVisible.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean networkConnectivity = NetworkChecker.checkForNetwork(getContext());
                if (mEnableUIInteraction && networkConnectivity) {
                    performFacebookSignIn();
                    setLoading(true);
                } else if (!networkConnectivity) {
                    mStartingFragmentInterface.displaySnackbarMessage(getString(R.string.network_problem));
                }
            }
        });
        mForgotPasswordTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean networkConnectivity = NetworkChecker.checkForNetwork(getContext());
                // validateEmail runs first, so the email error can show and mEmailString is
                // refreshed even when the network check then fails.
                if (validateEmail() && mEnableUIInteraction && networkConnectivity) {
                    performPasswordRecovery();
                    setLoading(true);
                } else if (!networkConnectivity) {
                    mStartingFragmentInterface.displaySnackbarMessage(getString(R.string.network_problem));
                }
            }
        });
        mSignUpTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands navigation to the host with index 2; no network or loading check applies
                // here.
                mStartingFragmentInterface.switchFragment(2);
            }
        });
    }

    private void performFacebookSignIn() {
        mFacebookSignInButton.performClick();
    }

    private void handleFacebookAccessToken(AccessToken token) {
        // Wraps the Facebook access token string in a Firebase credential so the user gets a
        // Firebase account and UID like the other sign-in paths.
        AuthCredential credential = FacebookAuthProvider.getCredential(token.getToken());
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(mActivity, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            FirebaseUser user = mAuth.getCurrentUser();
                            storeUserData(user);
                            mStartingFragmentInterface.onOperationDone();
                            setLoading(false);
                        } else {
                            setLoading(false);
                            mStartingFragmentInterface.displaySnackbarMessage(getString(R.string.sign_in_error));
                        }
                    }
                });
    }

    private void performGoogleSignIn() {
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        // Request code 1 marks the Google flow; onActivityResult handles only that code and
        // handleOnActivityResult routes every other code to Facebook.
        startActivityForResult(signInIntent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with any other request code are left for handleOnActivityResult.
        if (requestCode == 1) {
            // The Task returned from this call is always completed
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // Google Sign In was successful, authenticate with Firebase
                GoogleSignInAccount account = task.getResult(ApiException.class);
                // Only reached when the task holds an account; a failed or cancelled picker throws
                // ApiException and lands in the catch block.
                firebaseAuthWithGoogle(account);
            } catch (ApiException e) {
                mStartingFragmentInterface.displaySnackbarMessage(getString(R.string.sign_in_error));
                setLoading(false);
            }
        }
    }

    /**
     * Entry point for the host activity to forward results. Codes other than 1 go to the Facebook
     * CallbackManager, which then calls the callback registered in setListeners.
     */
    public void handleOnActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 1) {
            //Facebook authentication result handler
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        }

    }

    private void firebaseAuthWithGoogle(GoogleSignInAccount account) {
        // The access token argument is null because only an ID token is requested in
        // initVariables.
        AuthCredential credential = GoogleAuthProvider.getCredential(account.getIdToken(), null);
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(mActivity, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            FirebaseUser user = mAuth.getCurrentUser();
                            storeUserData(user);
                            mStartingFragmentInterface.onOperationDone();
                            setLoading(false);
                        } else {
                            setLoading(false);
                            mStartingFragmentInterface.displaySnackbarMessage(getString(R.string.sign_in_error));
                        }
                    }
                });
    }

    private void performEmailSignIn(String email, String password) {
        // A failure shows a message specific to email and password, unlike the generic error used
        // by the Google and Facebook paths.
        mAuth.signInWithEmailAndPassword(email, password).
                addOnCompleteListener(mActivity, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // Sign in success, update UI with the signed-in user's information
                            FirebaseUser user = mAuth.getCurrentUser();
                            storeUserData(user);
                            mStartingFragmentInterface.onOperationDone();
                            setLoading(false);
                        } else {
                            // If sign in fails, display a message to the user.
                            setLoading(false);
                            mStartingFragmentInterface.displaySnackbarMessage(getString(R.string.email_password_sign_in_error));
                        }
                    }
                });
    }

    private void performPasswordRecovery() {
        // Sends the reset to the address saved by the validateEmail call in the click handler.
        // Success and failure both end loading, each with its own message.
        mAuth.sendPasswordResetEmail(mEmailString)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (task.isSuccessful()) {
                            mStartingFragmentInterface.displaySnackbarMessage(getString(R.string.password_reset_email_sent));
                            setLoading(false);
                        } else {
                            mStartingFragmentInterface.displaySnackbarMessage(getString(R.string.email_sign_in_error));
                            setLoading(false);
                        }
                    }
                });
    }

    private boolean verifyEmailAndPassword() {
        // Short-circuits: when the email is invalid the password is not revalidated, so its error
        // text is not refreshed on this tap.
        return validateEmail() && validatePassword();
    }

    private boolean validateEmail() {
        // getText() may return null for an EditText, and requireNonNull then throws a
        // NullPointerException instead of passing null along.
        String email = Objects.requireNonNull(mEmailTextInputEditText.getText()).toString();
        if (email.isEmpty() || !isValidEmail(email)) {
            mEmailTextInputLayout.setError(getString(R.string.email_error));
            mEmailTextInputLayout.setErrorEnabled(true);
            mEmailString = " ";
            return false;
        } else {
            mEmailTextInputLayout.setErrorEnabled(false);
            mEmailString = Objects.requireNonNull(mEmailTextInputEditText.getText()).toString();
            return true;
        }
    }

    private boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    private boolean validatePassword() {
        String password = Objects.requireNonNull(mPasswordTextInputEditText.getText()).toString();
        // Any password shorter than 8 characters, including an empty one, takes the length branch.
        // For example, "abc" (length 3) is rejected, while "abcdefgh" (length 8) is accepted.
        if (password.isEmpty() || password.length() < 8) {
            if (password.length() < 8) {
                mPasswordTextInputLayout.setError(getString(R.string.password_length_error));
                mPasswordString = " ";
                mPasswordTextInputLayout.setErrorEnabled(true);
            } else {
                mPasswordTextInputLayout.setError(getString(R.string.password_error));
                mPasswordTextInputLayout.setErrorEnabled(true);
                mPasswordString = " ";
            }
            return false;
        } else {
            mPasswordTextInputLayout.setErrorEnabled(false);
            mPasswordString = Objects.requireNonNull(mPasswordTextInputEditText.getText()).toString();
            return true;
        }
    }

    /**
     * Shows or hides the host's progress indicator and enables or disables both text fields. The
     * buttons stay enabled and rely on mEnableUIInteraction instead.
     */
    private void setLoading(boolean loading) {
        mStartingFragmentInterface.setLoading(loading);
        mEnableUIInteraction = !loading;
        mEmailTextInputEditText.setEnabled(mEnableUIInteraction);
        mPasswordTextInputEditText.setEnabled(mEnableUIInteraction);
    }

    /**
     * A null user writes nothing. Otherwise each field is written only when non-null and
     * non-empty, so values stored by an earlier sign-in survive when the new account lacks them.
     */
    private void storeUserData(FirebaseUser user) {
        if (user != null) {
            String userName = user.getDisplayName();
            String userEmail = user.getEmail();
            // A missing photo URL becomes a single space, which passes the non-empty check below
            // and so is stored under user_photo_url.
            String userPhotoUrl = user.getPhotoUrl() != null ? Objects.requireNonNull(user.getPhotoUrl()).toString() : " ";
            String userUID = user.getUid();
            String verified_number = user.getPhoneNumber();


            SharedPreferences.Editor preferencesEditor = mSharedPreferences.edit();
            if (userName != null && !userName.isEmpty())
                preferencesEditor.putString("user_name", userName);
            if (userEmail != null && !userEmail.isEmpty())
                preferencesEditor.putString("user_email", userEmail);
            if (userPhotoUrl != null && !userPhotoUrl.isEmpty())
                preferencesEditor.putString("user_photo_url", userPhotoUrl);
            if (userUID != null && !userUID.isEmpty())
                preferencesEditor.putString("user_uid", userUID);
            if (verified_number != null && !verified_number.isEmpty())
                preferencesEditor.putString("verified_number", verified_number);
            // apply() commits to memory at once and writes to disk in the background, so reads
            // right after onOperationDone already see the new values.
            preferencesEditor.apply();
        }
    }

    /**
     * A single watcher class serves both fields; it keeps the field it was created for and picks
     * the matching validator by that view's ID.
     */
    private class MyTextWatcher implements TextWatcher {

        TextInputEditText textInputEditText;

        MyTextWatcher(TextInputEditText textInputEditText) {
            this.textInputEditText = textInputEditText;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Not implemented
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Not implemented
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Dispatches on the watched field's ID after every edit; any other ID does nothing.
            switch (textInputEditText.getId()) {
                case R.id.email_input_edit_text:
                    validateEmail();
                    break;
                case R.id.password_input_edit_text:
                    validatePassword();
                    break;
                default:
                    break;
            }
        }
    }
}
