/*
 * Collects a customer's name, phone, email, address, area, preferred date and an optional
 * description for one service, checks them as they are typed and again on submit, and sends them
 * through FilKhedmaManger.sendMail. A submit click runs getData, which calls validateData and then
 * either sends the request or first verifies the phone by Firebase SMS; the verification callbacks
 * either call getData again or dismiss the dialog. The fields shared by these steps are
 * phoneVerificationStatus (stored in default SharedPreferences), input_flag (the last validation
 * result) and status (the code handed to FilkhedmaDialogInterface.resultStatus on each dismiss). A
 * feature flag read in the constructor decides whether SMS verification happens at all.
 */
package com.zalbevik.rafiq.integrations.egypt.fil_khedma;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.preference.PreferenceManager;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.zalbevik.rafiq.R;
import com.zalbevik.rafiq.brain.FeaturesControlManager;
import com.zalbevik.rafiq.integrations.egypt.fil_khedma.model.FilkhedmaUserModel;
import com.zalbevik.rafiq.integrations.egypt.fil_khedma.response.MailResponse;
import com.zalbevik.rafiq.user_profile.UserProfile;
import com.zalbevik.rafiq.user_profile.UserProfileManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as its own click listener for the submit button and as the callback of a
 * MultiTextWatcher, which passes the edited EditText so one afterTextChanged can serve every
 * field.
 */
public class FilKhedmaUserInfoDialog extends Dialog implements View.OnClickListener, MultiTextWatcher.TextWatcherWithInstance {
    private static final String TAG = "FilKhedmaUserInfoDialog";
    /**
     * States of phone verification. FIRST_TIME is the default when nothing is stored. The code
     * here writes only VERIFIED, NOT_VERIFIED and BLOCKED to preferences; NOT_NEEDED is set in
     * memory only, when the feature flag is off.
     */
    public static final int FIRST_TIME = 0;
    public static final int NOT_VERIFIED = 1;
    public static final int VERIFIED = 2;
    public static final int BLOCKED = 3;
    public static final int NOT_NEEDED = 4;
    /**
     * Preference key holding the verification state. Because it is stored, the state carries over
     * from one opening of the dialog to the next.
     */
    public static final String PHONE_NUMBER_VERIFICATION_STATUS = "filkhedma_phone_verification_status";
    private TextInputLayout fullname_textinputlayout, phone_textinputlayout, email_textinputlayout, address_textinputlayout, area_textinputlayout, date_textinputlayout;
    private TextInputEditText fullname_textinputedittext, phone_textinputedittext, email_textinputedittext, address_textinputedittext, date_textinputedittext, description_textinputedittext;
    private AutoCompleteTextView area_autocompletetextview;
    private TextView title_textview, price_textview;
    private Button submit_button;
    private ProgressBar progressbar;
    private ImageView verifiedImageView;


    private Context context;
    private String service_name, category_name, service_id, service_description, price;
    /**
     * Loaded from preferences in initView and then forced to NOT_NEEDED when the flag is off;
     * getData reads it to choose between sending and verifying.
     */
    private int phoneVerificationStatus = FIRST_TIME;
    private FilkhedmaDialogInterface filkhedmaDialogInterface;
    private SharedPreferences sharedPreferences;
    /**
     * When false, no SMS verification is attempted and the form is sent as soon as every field
     * passes validation.
     */
    private boolean filkhedmaFlag;


    /**
     * True only when the last entry of the area list is picked. Every later pick assigns it again,
     * so switching to another entry sets it back to false.
     */
    private boolean isOtherLocation = false;

    /**
     * Dialog.requestWindowFeature must come before setContentView, and initView must come after
     * both, because it looks up views and reads filkhedmaFlag. ADJUST_RESIZE makes the dialog
     * shrink when the keyboard opens, so the lower fields can still be reached.
     */
    public FilKhedmaUserInfoDialog(Context context, String service_name, String category_name, String service_id, String service_description, String price, FilkhedmaDialogInterface filkhedmaDialogInterface) {
        super(context);
        this.context = context;
        this.service_name = service_name;
        this.service_id = service_id;
        this.service_description = service_description;
        this.category_name = category_name;
        this.price = price;
        this.filkhedmaDialogInterface = filkhedmaDialogInterface;
        this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(getWindow()).setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.filkhedma_user_info_dialog);
        // Read before initView runs, because initView uses it to override the stored verification
        // state.
        this.filkhedmaFlag = FeaturesControlManager.getFilkhedmaFlag(context);

        initView();
    }

    private void initView() {
        fullname_textinputlayout = findViewById(R.id.fullname_textinputlayout);
        phone_textinputlayout = findViewById(R.id.phone_textinputlayout);
        email_textinputlayout = findViewById(R.id.email_textinputlayout);
        address_textinputlayout = findViewById(R.id.address_textinputlayout);
        area_textinputlayout = findViewById(R.id.area_textinputlayout);
        title_textview = findViewById(R.id.title_textview);
        price_textview = findViewById(R.id.price_textview);
        fullname_textinputedittext = findViewById(R.id.fullname_textinputedittext);
        phone_textinputedittext = findViewById(R.id.phone_textinputedittext);
        email_textinputedittext = findViewById(R.id.email_textinputedittext);
        address_textinputedittext = findViewById(R.id.address_textinputedittext);
        description_textinputedittext = findViewById(R.id.description_textinputedittext);
        progressbar = findViewById(R.id.progressbar);
        submit_button = findViewById(R.id.submit_button);
        area_autocompletetextview = findViewById(R.id.area_autocompletetextview);
        date_textinputlayout = findViewById(R.id.date_textinputlayout);
        date_textinputedittext = findViewById(R.id.date_textinputedittext);
        verifiedImageView = findViewById(R.id.filkhedma_dialog_verified_imageview);


        // A stored VERIFIED state fills the phone field from the saved profile, locks the field
        // and shows the verified mark, so the user is not asked to verify again.
        phoneVerificationStatus = sharedPreferences.getInt(PHONE_NUMBER_VERIFICATION_STATUS, FIRST_TIME);
        if (phoneVerificationStatus == VERIFIED) {
            UserProfile userProfile = UserProfileManager.getUserProfile(context);
            phone_textinputedittext.setEnabled(false);
            phone_textinputedittext.setText(userProfile.getPhoneNumber());
            verifiedImageView.setVisibility(View.VISIBLE);
        }

        // Runs after the VERIFIED check, so a number that was verified earlier is still shown
        // locked even while verification is switched off.
        if (!filkhedmaFlag) {
            phoneVerificationStatus = NOT_NEEDED;
        }
        // The price field itself is rewritten, so this block is meant to run once: null becomes an
        // empty label, and any other value gets a fixed label in front of it.
        if (price == null)
            price = "";
        else
            price = "التكلفة: " + price;

        title_textview.setText(service_name);
        price_textview.setText(price);
        submit_button.setOnClickListener(this);

        progressbar.setVisibility(View.GONE);
        setAreaView();
        setDateView();

        // Every required input is registered here. The description field is left out, so it is
        // never validated and may be empty.
        MultiTextWatcher multiTextWatcher = new MultiTextWatcher();
        multiTextWatcher
                .registerEditText(fullname_textinputedittext)
                .registerEditText(phone_textinputedittext)
                .registerEditText(email_textinputedittext)
                .registerEditText(area_autocompletetextview)
                .registerEditText(address_textinputedittext)
                .registerEditText(date_textinputedittext)
                .setCallback(this);
    }

    @Override
    public void onClick(View view) {
        // Only the submit button is given this listener in initView; the id check guards against
        // any other view.
        if (view.getId() == R.id.submit_button) {
            getData();
        }
    }

    /**
     * Locks the dialog while the SMS check runs. Each callback unlocks it again or dismisses the
     * dialog. If the number fails validatePhoneNumber() while the flag is on, it is unlocked at once.
     */
    private void verifyAndValidatePhoneNumber() {
        // Disabling the button and the cancel option stops a second submit or a back press while
        // the SMS check is pending.
        progressbar.setVisibility(View.VISIBLE);
        submit_button.setEnabled(false);
        setCancelable(false);
        String phoneNumber = phone_textinputedittext.getText().toString();
        Objects.requireNonNull(phoneNumber);
        if (validatePhoneNumber(phoneNumber) && filkhedmaFlag) {

            // The field holds an 11-digit local number, with or without a leading "+". Prefixing
            // "+2" to its digits gives the international form, so "01012345678" and
            // "+01012345678" become "+201012345678".
            String phoneNumberVerify = "+2" + phoneNumber.replace("+", "");
            // The 60-second timeout limits how long automatic code retrieval may run. The context
            // is cast to Activity, so this dialog must be created with an Activity context, or the
            // cast throws ClassCastException.
            PhoneAuthProvider.getInstance().verifyPhoneNumber(phoneNumberVerify,     // Phone number to verify
                    60,                          // Timeout duration
                    TimeUnit.SECONDS,                // Unit of timeout
                    (Activity) context,               // Activity (for callback binding)
                    new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                        @Override
                        public void onVerificationCompleted(@NonNull PhoneAuthCredential credential) {
                            // Instant or auto-retrieved verification. The state is stored, the
                            // profile updated and the dialog unlocked, then getData() is called
                            // again: it sends when the fields are valid, else shows the error.
                            sharedPreferences.edit().putInt(PHONE_NUMBER_VERIFICATION_STATUS, VERIFIED).apply();
                            verifiedImageView.setVisibility(View.VISIBLE);
                            phone_textinputedittext.setEnabled(false);
                            UserProfileManager userProfileManager = new UserProfileManager(context);
                            userProfileManager.setVerifiedPhoneNumber(phoneNumber);
                            phoneVerificationStatus = VERIFIED;
                            progressbar.setVisibility(View.GONE);
                            submit_button.setEnabled(true);
                            setCancelable(true);
                            getData();
                        }

                        @Override
                        public void onVerificationFailed(@NonNull FirebaseException e) {
                            // Only the first failed attempt allows a retry. It stores
                            // NOT_VERIFIED, clears the field and shows the error. Any later
                            // failure, including one after reopening the dialog, since
                            // NOT_VERIFIED is stored, stores BLOCKED and closes the dialog.
                            if (phoneVerificationStatus == FIRST_TIME) {
                                sharedPreferences.edit().putInt(PHONE_NUMBER_VERIFICATION_STATUS, NOT_VERIFIED).apply();
                                phoneVerificationStatus = NOT_VERIFIED;
                                input_flag = false;
                                phone_textinputlayout.setErrorEnabled(true);
                                phone_textinputlayout.requestFocus();
                                // Clearing the field triggers afterTextChanged, which sets the
                                // generic phone-format error. The setError call after it replaces
                                // that with the verification message, so these two steps must stay
                                // in this order.
                                phone_textinputedittext.setText("");
                                phone_textinputlayout.setError(context.getString(R.string.phone_number_cant_verify));
                                progressbar.setVisibility(View.GONE);
                                submit_button.setEnabled(true);
                                setCancelable(true);
                            } else {
                                sharedPreferences.edit().putInt(PHONE_NUMBER_VERIFICATION_STATUS, BLOCKED).apply();
                                // Set before dismiss(), because dismiss() reports the current
                                // status to the interface.
                                status = 4;

                                phoneVerificationStatus = BLOCKED;
                                dismiss();
                            }
                        }

                        // No screen for typing a code exists, so a code that is only sent moves
                        // nothing forward; the flow continues only through completion, failure or
                        // timeout.
                        @Override
                        public void onCodeSent(@NonNull String s, @NonNull PhoneAuthProvider.ForceResendingToken forceResendingToken) {


                        }

                        @Override
                        public void onCodeAutoRetrievalTimeOut(@NonNull String s) {
                            // A timeout is handled exactly like a failure: the first one allows a
                            // retry, and any later one blocks the number and closes the dialog.
                            if (phoneVerificationStatus == FIRST_TIME) {
                                sharedPreferences.edit().putInt(PHONE_NUMBER_VERIFICATION_STATUS, NOT_VERIFIED).apply();
                                phoneVerificationStatus = NOT_VERIFIED;
                                input_flag = false;
                                phone_textinputlayout.setErrorEnabled(true);
                                phone_textinputlayout.requestFocus();
                                phone_textinputedittext.setText("");
                                phone_textinputlayout.setError(context.getString(R.string.phone_number_cant_verify));
                                progressbar.setVisibility(View.GONE);
                                submit_button.setEnabled(true);
                                setCancelable(true);
                            } else {
                                sharedPreferences.edit().putInt(PHONE_NUMBER_VERIFICATION_STATUS, BLOCKED).apply();
                                status = 4;
                                phoneVerificationStatus = BLOCKED;
                                dismiss();

                            }
                        }
                    });


        } else if (!filkhedmaFlag) {
            // Because the status becomes NOT_NEEDED, the call back into getData takes its send
            // branch or stops; getData calls this method only while the status is neither VERIFIED
            // nor NOT_NEEDED, so this cannot loop.
            phoneVerificationStatus = NOT_NEEDED;
            getData();
        } else {
            progressbar.setVisibility(View.GONE);
            submit_button.setEnabled(true);
            setCancelable(true);
        }
    }


    /**
     * Holds the result of the last validation. validatePhoneNumber and validateData write it,
     * getData reads it right after validateData, and the first-failure branches reset it to false.
     */
    private boolean input_flag = false;
    /**
     * The code passed to resultStatus. It stays 6 unless a verification or send callback changes
     * it, so a plain cancel or back press reports 6.
     */
    private int status = 6;

    @Override
    public void dismiss() {
        // Dialog.cancel() also goes through dismiss(), so every way of closing reports the status
        // exactly once per dismiss call.
        super.dismiss();
        filkhedmaDialogInterface.resultStatus(status);
    }

    @Override
    public void beforeTextChanged(EditText editText, CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(EditText editText, CharSequence s, int start, int before, int count) {

    }

    /**
     * Live validation. isFilled() returns true when the text ends in a non-whitespace character, so
     * a "!isFilled" check fails on blank input. Each error also takes focus.
     */
    @Override
    public void afterTextChanged(EditText editText, Editable s) {

        // A field is checked only when its own text changes. Fields never touched show no error
        // until submit runs validateData.
        switch (editText.getId()) {
            case R.id.fullname_textinputedittext:
                String fullname = fullname_textinputedittext.getText().toString();
                Objects.requireNonNull(fullname);
                if (!isFilled(fullname)) {
                    fullname_textinputlayout.setErrorEnabled(true);
                    fullname_textinputlayout.requestFocus();
                    fullname_textinputlayout.setError(context.getString(R.string.name_error));
                } else {
                    fullname_textinputlayout.setErrorEnabled(false);
                }
                break;
            case R.id.phone_textinputedittext:
                String phoneNumber = phone_textinputedittext.getText().toString();
                Objects.requireNonNull(phoneNumber);
                // Runs the same two tests as validatePhoneNumber but leaves input_flag unchanged,
                // so typing alone never makes the form count as valid.
                if (!isFilled(phoneNumber) || !isPhoneValid(phoneNumber)) {
                    phone_textinputlayout.setErrorEnabled(true);
                    phone_textinputlayout.requestFocus();
                    phone_textinputlayout.setError(context.getString(R.string.phone_number_error_egypt));
                } else {
                    phone_textinputlayout.setErrorEnabled(false);
                }
                break;
            case R.id.email_textinputedittext:
                String email = email_textinputedittext.getText().toString();
                Objects.requireNonNull(email);
                if (!isFilled(email.trim()) || !isValidEmail(email)) {
                    email_textinputlayout.setErrorEnabled(true);
                    email_textinputlayout.requestFocus();
                    email_textinputlayout.setError(context.getString(R.string.email_error));
                } else {
                    email_textinputlayout.setErrorEnabled(false);
                }
                break;
            case R.id.address_textinputedittext:
                String address = address_textinputedittext.getText().toString();
                Objects.requireNonNull(address);
                if (!isFilled(address)) {
                    address_textinputlayout.setErrorEnabled(true);
                    address_textinputlayout.requestFocus();
                    address_textinputlayout.setError(context.getString(R.string.address_error));
                } else {
                    address_textinputlayout.setErrorEnabled(false);
                }
                break;
            case R.id.area_autocompletetextview:
                String area = area_autocompletetextview.getText().toString();
                Objects.requireNonNull(area);
                if (!isFilled(area)) {
                    area_textinputlayout.setErrorEnabled(true);
                    area_textinputlayout.requestFocus();
                    area_textinputlayout.setError(context.getString(R.string.area_error));
                } else {
                    area_textinputlayout.setErrorEnabled(false);
                }
                break;
            case R.id.date_textinputedittext:
                String date = date_textinputedittext.getText().toString();
                Objects.requireNonNull(date);
                if (!isFilled(date)) {
                    date_textinputlayout.setErrorEnabled(true);
                    date_textinputlayout.requestFocus();
                    date_textinputlayout.setError(context.getString(R.string.date_error));
                } else {
                    date_textinputlayout.setErrorEnabled(false);
                }
                break;

        }

    }

    private void setAreaView() {
        // Entries come from a resource array; by position, the last entry is the one that sets
        // isOtherLocation.
        String[] areas = context.getResources().getStringArray(R.array.location_area);

        ArrayAdapter<String> areaAdapter = new ArrayAdapter<>(context, R.layout.address_spinner_item, areas);
        area_autocompletetextview.setAdapter(areaAdapter);
        // A null key listener makes the field unable to take typed text, so the area can only be
        // set from the dropdown. Picking an entry still changes the text and so triggers the
        // watcher.
        area_autocompletetextview.setKeyListener(null);

        // A touch opens the full list. Returning false lets the view's normal touch handling
        // (focus, cursor) continue as well.
        area_autocompletetextview.setOnTouchListener((View v, MotionEvent event) -> {
            AutoCompleteTextView textView = (AutoCompleteTextView) v;
            textView.showDropDown();
            return false;
        });

        area_autocompletetextview.setOnItemClickListener((parent, view, i, id) -> {
            isOtherLocation = i == areas.length - 1;
        });

    }

    private void setDateView() {
        // One Calendar is shared by every picker this field opens, so a reopened picker starts at
        // the last chosen date; the first time it starts at today.
        final Calendar myCalendar = Calendar.getInstance();
        DatePickerDialog.OnDateSetListener onDateSetListener = (datePicker, year, monthOfYear, dayOfMonth) -> {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            datePicker.setMinDate(System.currentTimeMillis() + 1000 * 60 * 60 * 24);
            // The pattern gives a two-digit day, the full English month name and a four-digit
            // year, joined by slashes: day 7 of July shows as "07/July/" followed by the year.
            // Locale.US keeps the month name in English whatever the device language.
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MMMM/yyyy", Locale.US);
            date_textinputedittext.setText(dateFormat.format(myCalendar.getTime()));
        };
        date_textinputedittext.setOnClickListener(v -> {
            DatePickerDialog datePickerDialog = new DatePickerDialog(context, onDateSetListener, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH));
            // 1000*60*60*24 is 86,400,000 ms, one day, and fits in an int. The earliest date that
            // can be picked is therefore tomorrow.
            datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() + 1000 * 60 * 60 * 24);
            datePickerDialog.show();
        });
    }


    /**
     * Reads every field, validates them and then chooses among sending, verifying the phone, or
     * stopping with the errors shown.
     */
    private void getData() {
        String fullname = fullname_textinputedittext.getText().toString();
        Objects.requireNonNull(fullname);
        String phoneNumber = phone_textinputedittext.getText().toString();
        Objects.requireNonNull(phoneNumber);
        String email = email_textinputedittext.getText().toString();
        Objects.requireNonNull(email);
        String address = address_textinputedittext.getText().toString();
        Objects.requireNonNull(address);
        String area = area_autocompletetextview.getText().toString();
        Objects.requireNonNull(area);
        String preferred_date = date_textinputedittext.getText().toString();
        Objects.requireNonNull(preferred_date);
        String description = description_textinputedittext.getText().toString();
        Objects.requireNonNull(description);

        validateData(fullname, phoneNumber, email, address, area, preferred_date);

        // Outcomes: valid and verified, or verification not needed, sends the form. Valid but
        // unverified starts verification. Invalid but unverified also starts verification, which
        // checks the phone on its own. Invalid and verified, or not needed, only leaves the errors
        // on screen.
        if (input_flag) {
            if (phoneVerificationStatus == VERIFIED || phoneVerificationStatus == NOT_NEEDED) {
                // The constructor takes the core fields; the remaining fields are set afterwards
                // through setters before the model is sent.
                FilkhedmaUserModel userModel = new FilkhedmaUserModel(fullname, phoneNumber, email, address, service_name, service_id, service_description);
                userModel.setDescription(description);
                userModel.setCategory_name(category_name);
                userModel.setArea(area);
                userModel.setPreferred_date(preferred_date);
                userModel.setOtherArea(isOtherLocation);
                sendMailRequest(userModel);
            } else if (phoneVerificationStatus != VERIFIED && phoneVerificationStatus != NOT_NEEDED) {
                verifyAndValidatePhoneNumber();
            }
        } else if (phoneVerificationStatus != VERIFIED && phoneVerificationStatus != NOT_NEEDED) {
            verifyAndValidatePhoneNumber();
        }
    }

    /**
     * Besides returning the result, this sets input_flag and the phone error, so calling it alone
     * changes the validity that getData sees.
     */
    private boolean validatePhoneNumber(String phoneNumber) {
        if (!isFilled(phoneNumber) || !isPhoneValid(phoneNumber)) {
            input_flag = false;
            phone_textinputlayout.setErrorEnabled(true);
            phone_textinputlayout.requestFocus();
            phone_textinputlayout.setError(context.getString(R.string.phone_number_error_egypt));
            return false;
        } else {
            input_flag = true;
            phone_textinputlayout.setErrorEnabled(false);
            return true;
        }
    }

    /**
     * Fields are checked in screen order (name, phone, email, address, area, date), and checking
     * stops at the first failure. At most one new error is raised and focused per submit, and
     * input_flag ends true only when every check passes.
     */
    private void validateData(String fullname, String phoneNumber, String email, String address, String area, String date) {
        if (isFilled(fullname)) {
            input_flag = true;
            fullname_textinputlayout.setErrorEnabled(false);
            // When the phone fails, validatePhoneNumber has already set input_flag to false and
            // shown the error, so this branch needs no else.
            if (validatePhoneNumber(phoneNumber)) {
                if (isFilled(phoneNumber) && isPhoneValid(phoneNumber)) {
                    input_flag = true;
                    phone_textinputlayout.setErrorEnabled(false);
                    if (isFilled(email.trim()) && isValidEmail(email)) {
                        input_flag = true;
                        email_textinputlayout.setErrorEnabled(false);
                        if (isFilled(address)) {
                            input_flag = true;
                            address_textinputlayout.setErrorEnabled(false);
                            if (isFilled(area)) {
                                input_flag = true;
                                area_textinputlayout.setErrorEnabled(false);
                                if (isFilled(date)) {
                                    input_flag = true;
                                    date_textinputlayout.setErrorEnabled(false);

                                } else {
                                    input_flag = false;
                                    date_textinputlayout.setErrorEnabled(true);
                                    date_textinputlayout.requestFocus();
                                    date_textinputlayout.setError(context.getString(R.string.date_error));

                                }
                            } else {
                                input_flag = false;
                                area_textinputlayout.setErrorEnabled(true);
                                area_textinputlayout.requestFocus();
                                area_textinputlayout.setError(context.getString(R.string.area_error));

                            }
                        } else {
                            input_flag = false;
                            address_textinputlayout.setErrorEnabled(true);
                            address_textinputlayout.requestFocus();
                            address_textinputlayout.setError(context.getString(R.string.address_error));

                        }
                    } else {
                        input_flag = false;
                        email_textinputlayout.setErrorEnabled(true);
                        email_textinputlayout.requestFocus();
                        email_textinputlayout.setError(context.getString(R.string.email_error));

                    }
                } else {
                    input_flag = false;
                    phone_textinputlayout.setErrorEnabled(true);
                    phone_textinputlayout.requestFocus();
                    phone_textinputlayout.setError(context.getString(R.string.phone_number_error_egypt));

                }
            }

        } else {
            input_flag = false;
            fullname_textinputlayout.setErrorEnabled(true);
            fullname_textinputlayout.requestFocus();
            fullname_textinputlayout.setError(context.getString(R.string.name_error));
        }
    }

    private boolean isValidEmail(String target) {
        // The email is trimmed before matching, as it is for its blank check. The phone and the
        // other fields are not trimmed.
        return EMAIL_ADDRESS_REGULAR_EXPRESSION.matcher(target.trim()).matches();
    }

    /**
     * Pattern.matches must match the whole string: an optional "+" followed by exactly 11 digits.
     * So "01012345678" passes, while "0101234567" (10 digits) and "010 1234 5678" fail.
     */
    private boolean isPhoneValid(String target) {
        return Pattern.matches(PHONE_REGULAR_EXPRESSION, target);
    }

    private boolean isFilled(String target) {
        return Pattern.matches(FILLED_REGULAR_EXPRESSION, target);
    }

    /**
     * The whole string must match: any characters, then one non-whitespace character at the end.
     * So " Ali" passes, while "Ali " and "   " fail, and an empty string fails too.
     */
    private static final String FILLED_REGULAR_EXPRESSION = "^[\\s^\\S\\r\\n]*\\S";

    private static final String PHONE_REGULAR_EXPRESSION = "^[+]?[0-9]{11}";

    /**
     * Local part: 1 to 32 characters that start and end with a letter or digit; the middle may
     * also hold ". _ % + -".
     */
    private static final String FIRST_EMAIL_ADDRESS_REGULAR_EXPRESSION = "[A-Z0-9a-z]([A-Z0-9a-z._%+-]{0,30}[A-Z0-9a-z])?";
    /**
     * One to five domain labels, each followed by a dot. Every label has 1 to 32 letters, digits
     * or hyphens, and starts and ends with a letter or digit.
     */
    private static final String SECOND_EMAIL_ADDRESS_REGULAR_EXPRESSION = "([A-Z0-9a-z]([A-Z0-9a-z-]{0,30}[A-Z0-9a-z])?\\.){1,5}";
    private static final Pattern EMAIL_ADDRESS_REGULAR_EXPRESSION = Pattern.compile(FIRST_EMAIL_ADDRESS_REGULAR_EXPRESSION + "@" + SECOND_EMAIL_ADDRESS_REGULAR_EXPRESSION + "[A-Za-z]{2,6}");

    /**
     * Locks the dialog like verification does; both callbacks unlock it and then dismiss, so each
     * request ends with the dialog closed and a status reported.
     */
    private void sendMailRequest(FilkhedmaUserModel userModel) {
        progressbar.setVisibility(View.VISIBLE);
        submit_button.setEnabled(false);
        setCancelable(false);
        new FilKhedmaManger().sendMail(
                userModel.getName(),
                userModel.getPhone(),
                userModel.getEmail(),
                userModel.getAddress(),
                userModel.getArea(),
                userModel.getPreferred_date(),
                userModel.isOtherArea(),
                userModel.getDescription(),
                userModel.getCategory_name(),
                userModel.getService_name(),
                userModel.getService_id(),
                userModel.getService_description(),
                phoneVerificationStatus == VERIFIED,
                new Callback<MailResponse>() {
                    @Override
                    public void onResponse(Call<MailResponse> call, Response<MailResponse> response) {
                        progressbar.setVisibility(View.GONE);
                        submit_button.setEnabled(true);
                        setCancelable(true);
                        // Outcomes: a successful reply whose data status is true sets 3 if it
                        // proceeds and 7 if not. A successful reply with no body, no data or a
                        // false status leaves status unchanged (6 by default). An error reply sets
                        // 4.
                        if (response.isSuccessful()) {
                            if (response.body() != null && response.body().getData() != null && response.body().getData().getStatus()) {
                                if (response.body().getData().isProceed()) {
                                    status = 3;
                                } else {
                                    status = 7;
                                }
                            }

                        } else {
                            status = 4;
                        }
                        dismiss();
                    }

                    @Override
                    public void onFailure(Call<MailResponse> call, Throwable t) {
                        progressbar.setVisibility(View.GONE);
                        submit_button.setEnabled(true);
                        setCancelable(true);
                        // A network or conversion failure is reported with the same code as an
                        // HTTP error reply.
                        status = 4;
                        dismiss();
                    }
                });

    }


}
