/*
 * Collects a name, birth date and gender, then signs the user in anonymously with Firebase Auth.
 * onCreateView finds the views and attaches listeners. Text watchers keep the cached name and
 * birth-date fields in step with the inputs as the user types. When Next is tapped and both checks
 * pass, the cached values and an IP-derived country are written to the default shared preferences
 * before the anonymous sign-in starts. On success the login flag and the Firebase user ID are
 * stored and the host is notified through StartingFragmentInterface; on failure the Next button
 * comes back.
 */
package com.zalbevik.rafiq.starting.login_signup;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.zalbevik.rafiq.R;
import com.zalbevik.rafiq.integrations.general.ip_location.IpLocationManager;
import com.zalbevik.rafiq.user_profile.UserProfileManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;

public class AnonymousLoginFragment extends Fragment {

    private static final String TAG = "AnonymousLoginFragment";

    private StartingFragmentInterface mStartingFragmentInterface;
    private Activity mActivity;

    private FirebaseAuth mAuth;

    /**
     * These single-space defaults stay until validateArabicName and hasBirthDate copy in real
     * input; hasBirthDate puts the single space back when the date field is emptied.
     */
    private String mFirstArabicName = " ";
    private String mFullArabicUserName = " ";
    private String mBirthDate= " ";
    /**
     * 1 means male and 2 means female, as set by the two gender listeners, so male is the starting
     * choice.
     */
    private int mGender = 1;

    private SharedPreferences mSharedPreferences;

    //UI elements
    private TextInputLayout mArabicUserNameInputLayout;
    private TextInputEditText mArabicUserNameTextInputEditText;
    private TextInputLayout mBirthDateTextInputLayout;
    private TextInputEditText mBirthDateTextInputEditText;
    private TextView mMaleTextView;
    private TextView mFemaleTextView;
    private MaterialButton mNextMaterialButton;
    private FrameLayout mLoadingFrameLayout;

    private DatePickerDialog.OnDateSetListener mDateListener;
    /**
     * The date listener reuses this across picks, so the fields it does not set, such as time of
     * day, keep the values from Calendar.getInstance.
     */
    private Calendar mCalendar;

    public AnonymousLoginFragment() {
    }

    /**
     * The host must call this and setActivity before Next is tapped, since the sign-in callback
     * uses both.
     */
    public void setStartingFragmentInterface(StartingFragmentInterface startingFragmentInterface){
        mStartingFragmentInterface = startingFragmentInterface;
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_anonymous_login, container, false);

        // initViews must run first, because setListeners dereferences the view fields it assigns.
        initViews(rootView);
        initVariables();
        setListeners();
        return rootView;
    }

    //Init required UI elements
    private void initViews(View view){
        // The custom font is optional; any failure, including a missing asset or a null context,
        // leaves the default typeface in place.
        try {
            TextView myTextView = view.findViewById(R.id.welcome_header_textview);
            Typeface myFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/Lalezar-Regular.ttf");
            myTextView.setTypeface(myFont, Typeface.BOLD);
        }catch (Exception ignored){}

        mArabicUserNameInputLayout = view.findViewById(R.id.anonymous_login_arabic_user_name_input_layout);
        mArabicUserNameTextInputEditText = view.findViewById(R.id.anonymous_login_arabic_user_name_input_edit_text);

        mBirthDateTextInputLayout = view.findViewById(R.id.anonymous_login_birth_date_input_layout);
        mBirthDateTextInputEditText = view.findViewById(R.id.anonymous_login_birth_date_input_edit_text);
        mMaleTextView = view.findViewById(R.id.anonymous_login_male_text_view);
        mFemaleTextView = view.findViewById(R.id.anonymous_login_female_text_view);

        mNextMaterialButton = view.findViewById(R.id.anonymous_login_next_button);

        mLoadingFrameLayout = view.findViewById(R.id.anonymous_login_loading);
    }

    private void initVariables(){
        mAuth = FirebaseAuth.getInstance();
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        mCalendar = Calendar.getInstance();
    }

    private void setListeners(){
        mNextMaterialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // && short-circuits, so with an empty name hasBirthDate is not called and no
                // birth-date error appears on this tap. storeData runs before the request, so the
                // profile is saved even if sign-in later fails.
                if(validateArabicName() && hasBirthDate()) {
                    storeData();
                    signInAnonymously();
                }
            }
        });

        mDateListener = new DatePickerDialog.OnDateSetListener(){
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The picker gives a zero-based month, which matches Calendar.MONTH, so it is
                // stored unchanged.
                mCalendar.set(Calendar.YEAR, year);
                mCalendar.set(Calendar.MONTH, month);
                mCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                String dateFormat = "dd MMM, yyyy";
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat, Locale.US);


                // Locale.US keeps English month abbreviations, so picking 1990, 0, 1 shows "01
                // Jan, 1990". Setting the text fires the watcher, which copies it into mBirthDate.
                mBirthDateTextInputEditText.setText((simpleDateFormat.format(mCalendar.getTime())));
            }
        };

        mBirthDateTextInputEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On Samsung devices running API 21 or 22 the picker uses the Holo light dialog
                // theme, and elsewhere the default theme. Both open at 1 January 1990, because
                // month 0 is January.
                if(isBrokenSamsungDevice()){
                    DatePickerDialog datePickerDialog = new DatePickerDialog(
                            Objects.requireNonNull(getContext()),
                            android.R.style.Theme_Holo_Light_Dialog, mDateListener,
                            1990,0,1);
                    datePickerDialog.show();
                }else{
                    DatePickerDialog datePickerDialog = new DatePickerDialog(
                            Objects.requireNonNull(getContext()),
                            mDateListener,1990,0,1);
                    datePickerDialog.show();
                }
            }
        });

        mMaleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mGender = 1;
                mMaleTextView.setBackgroundResource(R.drawable.rectangle_primary);
                mFemaleTextView.setBackgroundColor(Color.WHITE);
            }
        });

        mFemaleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mGender = 2;
                mFemaleTextView.setBackgroundResource(R.drawable.rectangle_primary);
                mMaleTextView.setBackgroundColor(Color.WHITE);
            }
        });

        mArabicUserNameTextInputEditText.addTextChangedListener(new MyTextWatcher(mArabicUserNameTextInputEditText));
        mBirthDateTextInputEditText.addTextChangedListener(new MyTextWatcher(mBirthDateTextInputEditText));
    }

    // when Next button is pressed
    private void signInAnonymously() {
        //show progress indicator
        mLoadingFrameLayout.setVisibility(View.VISIBLE);

        //hide next button
        mNextMaterialButton.setVisibility(View.GONE);

        // This activity-scoped listener is removed when mActivity stops, so the callback does not
        // reach a stopped screen. Next was hidden above so that a second request cannot start
        // while one is pending.
        mAuth.signInAnonymously()
                .addOnCompleteListener(mActivity, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        //hide progress indicator
                        mLoadingFrameLayout.setVisibility(View.GONE);

                        // The loading view is hidden on both outcomes, but Next returns only on
                        // failure, because success hands control to the host.
                        if (task.isSuccessful()) {
                            Log.e(TAG, "signInAnonymously:success");

                            //Set in shared preferences that user is logged in
                            mSharedPreferences.edit().putBoolean("logged_in_anonymously", true).apply();
                            mStartingFragmentInterface.onOperationDone();

                            // requireNonNull throws if no current user is found after a reported
                            // success. The uid is written only after onOperationDone returns.
                            FirebaseUser currentFirebaseUser = mAuth.getCurrentUser();

                            //Store firebase user unique ID
                            mSharedPreferences.edit().putString("user_uid", Objects.requireNonNull(currentFirebaseUser).getUid()).apply();

                        } else {
                            mNextMaterialButton.setVisibility(View.VISIBLE);

                            // If sign in fails, log the error
                            Log.e(TAG, "signInAnonymously:failure", task.getException());
                        }
                    }
                });
    }

    /**
     * All values go through one editor and one apply, so they are committed together. The country
     * is looked up from IpLocationManager at the moment Next is tapped. UserProfileManager is
     * built only for what its constructor does with the context, and the instance is not kept.
     */
    private void storeData(){
        //get country name
        String countryName = IpLocationManager.getIpLocationItem(getContext()).getCountryName();

        //store basic user data in shared preferences for later retrieval. This also indicates if the user has provided the basic data or not
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("first_arabic_name", mFirstArabicName);
        editor.putString("full_arabic_user_name", mFullArabicUserName);
        editor.putString("birth_date", mBirthDate);
        editor.putInt("gender", mGender);
        editor.putString("country", countryName);
        // has_user_data marks that the basic data step has been completed.
        editor.putBoolean("has_user_data", true);
        editor.apply();

        new UserProfileManager(getContext());
    }

    private static boolean isBrokenSamsungDevice() {
        return (Build.MANUFACTURER.equalsIgnoreCase("samsung") && isBetweenAndroidVersions(
                Build.VERSION_CODES.LOLLIPOP,
                Build.VERSION_CODES.LOLLIPOP_MR1));
    }

    /**
     * Both bounds are inclusive, so min 21 and max 22 match exactly those two API levels.
     */
    private static boolean isBetweenAndroidVersions(int min, int max) {
        return Build.VERSION.SDK_INT >= min && Build.VERSION.SDK_INT <= max;
    }

    /**
     * Builds a short display name from the first word or two of the full name. If the normalized
     * first word is one of the three listed prefixes, it returns that normalized word plus the
     * second word, so words [P, B, C] give "P B". Otherwise it returns the first word as typed,
     * without normalization. A prefix on its own, a null or empty name, or a name starting with a
     * space (which splits to an empty first word) gives "".
     */
    private String generateFirstArabicName(String fullArabicUserName){
        StringBuilder arabicFirstName = new StringBuilder();

        if (fullArabicUserName != null && !fullArabicUserName.isEmpty()){
            // Split the name by spaces to extract each word
            String[] words = fullArabicUserName.split(" ");

            // An all-space name splits to an empty array because split drops trailing empty
            // strings, so this check leaves the result empty.
            if(words.length > 0) {
                // first-word
                String firstWord = words[0];
                // Replace أ with ا in the first word
                firstWord = firstWord.replace("أ", "ا");
                // Replace إ with ا in the first word
                firstWord = firstWord.replace("إ", "ا");

                //عبد
                //ابو
                //ام
                if (firstWord.equals("عبد") || firstWord.equals("ابو") || firstWord.equals("ام")){
                    // add two words
                    if (words.length > 1){
                        arabicFirstName.append(firstWord).append(" ").append(words[1]);
                    }
                }else{
                    // add one-word
                    arabicFirstName.append(words[0]);
                }
            }

        }

        return arabicFirstName.toString();
    }

    private boolean isArabicText(String text) {
        int arabics = 0;
        for (int i = 0; i < text.length(); i++) {
            int codepoint = text.codePointAt(i);
            if (codepoint >= 0x0600 && codepoint <= 0x06E0 || text.charAt(i) == ' ')
                arabics++;
        }
        return arabics == text.length();
    }

    /**
     * Sends each edit to the check for the field it watches, so the cached values and the
     * birth-date error update live.
     */
    private class MyTextWatcher implements TextWatcher {

        TextInputEditText appCompatEditText;

        MyTextWatcher(TextInputEditText appCompatEditText) {
            this.appCompatEditText = appCompatEditText;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable s) {
            switch (appCompatEditText.getId()) {
                case R.id.anonymous_login_arabic_user_name_input_edit_text:
                    validateArabicName();
                    break;
                case R.id.anonymous_login_birth_date_input_edit_text:
                    hasBirthDate();
                    break;
            }
        }
    }

    /**
     * Empty input returns false without changing the cached name or the error state, so the
     * previous mFullArabicUserName is kept. Any non-empty input passes, whatever its script, and
     * the first name is recomputed.
     */
    private boolean validateArabicName() {
        if (Objects.requireNonNull(mArabicUserNameTextInputEditText.getText()).toString().isEmpty()) {
            return false;
        }

        mArabicUserNameInputLayout.setErrorEnabled(false);
        mFullArabicUserName = Objects.requireNonNull(mArabicUserNameTextInputEditText.getText()).toString();

        //generate first name
        mFirstArabicName = generateFirstArabicName(mFullArabicUserName);

        return true;
    }

    /**
     * This also runs on every birth-date edit. Empty text shows the error and resets mBirthDate to
     * the single-space default.
     */
    private boolean hasBirthDate() {
        String birthDate = Objects.requireNonNull(mBirthDateTextInputEditText.getText()).toString();

        if (!birthDate.isEmpty()) {
            mBirthDateTextInputLayout.setErrorEnabled(false);
            mBirthDate = birthDate;
            return true;
        }

        mBirthDateTextInputLayout.setError(getString(R.string.birth_date_error));
        mBirthDateTextInputLayout.setErrorEnabled(true);
        mBirthDate = " ";
        return false;
    }
}
