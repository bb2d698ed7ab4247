/*
 * Scans a prepaid recharge card with the camera and dials the scanned number through the phone's
 * call intent. A tap on capture takes a picture. The picture callback rotates and crops it and
 * hands the strip to OCRAsyncTask. That task reports back through onPreExecute and onPostExecute,
 * and onPostExecute opens a bottom sheet with the recognized number and one button per SIM slot. A
 * button press calls charge, which builds a tel: dial string for that slot's carrier. The camera
 * is opened in onResume and dropped in onPause, and the flags mIsCaptured and mIsEnabled gate
 * capturing and which OCR results are shown. Permission results reach this fragment only if the
 * host activity forwards them to onPermissionResults.
 */
package com.zalbevik.rafiq.main.fragments.balance_recharge_fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zalbevik.rafiq.R;
import com.zalbevik.rafiq.main.navigation.NavigationInterface;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements OCRAsyncTaskInterface so that the OCR task started in the picture callback can report
 * progress and its result back to this fragment.
 */
public class BalanceRechargeFragment extends Fragment implements OCRAsyncTaskInterface {

    private static final String TAG = "BalanceRechargeFragment";
    /**
     * Built once in initVariables, when mCamera is normally still null, so the real camera is
     * handed over later by initCamera through setCamera.
     */
    private CameraPreview mPreview;
    /**
     * Opened by initCamera and set to null in onPause; while it is null, capture does nothing, and
     * refresh opens it again.
     */
    private Camera mCamera;
    private FrameLayout mPreviewFrameLayout;
    private ImageView mCaptureRectangle;
    private ImageButton captureImageButton;
    private ImageButton refreshImageButton;
    private FrameLayout mLoadingFrameLayout;
    /**
     * Holds "0" after each capture or refresh, then the dialog's text, so that onPermissionResults
     * can redo charge with it.
     */
    private String mCardNumber;
    // Carrier kept so the call can be retried once the call permission is granted
    private int mRequiredCarrier;
    /**
     * Always two entries from getNetworkOperators: index 0 is SIM slot 1 and index 1 is slot 2,
     * each one of the carrier ints or UNKNOWN.
     */
    private ArrayList<Integer> mNetworkOperatorsArrayList;
    /**
     * Blocks a second takePicture until resetViews or onResume clears it; set both when the
     * picture is requested and again in the picture callback.
     */
    private boolean mIsCaptured = false;
    /**
     * True from the moment a picture is taken until resetViews; onPostExecute drops any OCR result
     * that arrives while it is false, such as one that finishes after refresh.
     */
    private boolean mIsEnabled = false;
    private Bitmap mPreviewBitmap;
    private NavigationInterface mNavigationInterface;
    private Camera.ShutterCallback mShutterCallback;
    private Camera.PictureCallback mPictureCallback;
    /**
     * Raised each time a camera or call permission request is sent and cleared in
     * onPermissionResults; the host reads it through isPermissionRequested.
     */
    private boolean isPermissionRqeuested = false;

    /**
     * Carrier codes shared by getNetworkCarrier, charge and adjustButtonStyle; UNKNOWN (0) makes
     * adjustButtonStyle hide the SIM button.
     */
    private static final int UNKNOWN = 0;
    private static final int VODAFONE = 1;
    private static final int ETISALAT = 2;
    private static final int ORANGE = 3;
    private static final int WE = 4;

    /**
     * Lowercase keywords that getNetworkCarrier looks for in SIM operator names.
     */
    private static final String UNKNOWN_STRING = "UNKNOWN";
    private static final String VODAFONE_STRING = "vodafone";
    private static final String ETISALAT_STRING = "etisalat";
    private static final String ORANGE_STRING = "orange";
    private static final String WE_STRING = "we";


    public void setNavigationInterface(NavigationInterface mNavigationInterface) {
        this.mNavigationInterface = mNavigationInterface;
    }

    /**
     * Same gating as the capture button's listener, for callers outside the fragment, but it
     * leaves the capture and refresh buttons as they are.
     */
    public void onCapturePressed() {
        if (!checkCameraPermissions()) {
            return;
        }
        if (mIsCaptured) {
            return;
        }
        if (mCamera != null) {
            mCamera.takePicture(
                    mShutterCallback,
                    null,
                    mPictureCallback
            );
            mIsEnabled = true;
            mIsCaptured = true;
        }

    }

    /**
     * Lets the host tell whether this fragment has a permission dialog pending whose result still
     * has to be forwarded.
     */
    public boolean isPermissionRequested() {
        return isPermissionRqeuested;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // initViews has to run before initVariables and setListeners, which use the views it
        // finds; the camera itself is opened only later, in onResume.
        View view = inflater.inflate(R.layout.fragment_balance_recharge, container, false);
        checkCameraPermissions();
        initViews(view);
        initVariables();
        setListeners();
        setHasOptionsMenu(true);

        return view;
    }

    // Returns the carrier of each SIM slot as one of the static ints (Vodafone(1), Etisalat(2), Orange(3), We(4))
    private ArrayList<Integer> getNetworkOperators() {
        ArrayList<Integer> result = new ArrayList<>();
        String networkOperator1 = null;
        String networkOperator2 = null;

        // From API 22 each slot's operator name is read by reflection; older versions read only
        // one name, so slot 2 stays null and maps to UNKNOWN.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            networkOperator1 = getOutput(requireContext(), "SimOperatorName", 0);
            networkOperator2 = getOutput(requireContext(), "SimOperatorName", 1);
        } else {
            TelephonyManager manager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (manager != null) {
                networkOperator1 = manager.getNetworkOperatorName();
            }
        }

        // Check for network carrier and add it to arraylist
        int slot1 = getNetworkCarrier(networkOperator1);
        int slot2 = getNetworkCarrier(networkOperator2);

        result.add(slot1);
        result.add(slot2);

        return result;
    }

    /**
     * Reads the SIM carriers once per view creation and builds the preview and camera callbacks
     * that capture uses.
     */
    private void initVariables() {
        mNetworkOperatorsArrayList = getNetworkOperators();
        mPreview = new CameraPreview(getContext(), mCamera);
        // Decodes the JPEG bytes, turns the bitmap by 90 degrees, crops a centered strip and
        // passes it to OCR; the crop is done after the turn, so cropImage sees the turned width
        // and height.
        mPictureCallback = new Camera.PictureCallback() {

            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                mIsCaptured = true;
                Bitmap fullImage = BitmapFactory.decodeByteArray(data, 0, data.length);

                // Rotate the picture
                Matrix matrix = new Matrix();
                matrix.postRotate(90);

                // Rotate full image
                fullImage = Bitmap.createBitmap(fullImage, 0, 0, fullImage.getWidth(), fullImage.getHeight(), matrix, true);
                // Width is the preview frame's pixel width and height is 75dp; both are scaled to
                // picture pixels inside cropImage.
                Bitmap bitmapPicture = cropImage(camera, mPreviewFrameLayout, fullImage, mPreviewFrameLayout.getWidth(), 75);

                mPreviewBitmap = bitmapPicture;
                // Reset until onPostExecute stores the dialog text.
                mCardNumber = "0";
                OCRAsyncTask ocrAsyncTask = new OCRAsyncTask(
                        bitmapPicture,
                        BalanceRechargeFragment.this);

                // The task calls back onPreExecute to show the loading view, then onPostExecute
                // with the recognized text and the bitmap.
                ocrAsyncTask.execute();
            }

        };
        mShutterCallback = new Camera.ShutterCallback() {
            @Override
            public void onShutter() { // Implementation is unneeded
            }
        };
    }

    /**
     * All of these must exist in fragment_balance_recharge; setListeners and the callbacks use
     * them without null checks.
     */
    private void initViews(View view) {
        mLoadingFrameLayout = view.findViewById(R.id.charger_loading);
        mPreviewFrameLayout = view.findViewById(R.id.camera_preview_framelayout);
        mCaptureRectangle = view.findViewById(R.id.capture_rectangle);
        captureImageButton = view.findViewById(R.id.balance_recharge_capture);
        refreshImageButton = view.findViewById(R.id.balance_recharge_refresh);
    }

    private void setListeners() {
        // Returns to scanning: reopens the camera only if onPause dropped it, restarts the
        // preview, clears the capture flags and swaps the refresh button back to capture.
        refreshImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkCameraPermissions()) {
                    // false, because the preview view is still attached from onResume; adding it
                    // again would fail. The camera opened there is kept: a second open would fail
                    // while it is held.
                    if (mCamera == null)
                        initCamera(false);
                    mPreview.startPreview();
                    resetViews();
                    mCardNumber = "0";
                    captureImageButton.setVisibility(View.VISIBLE);
                    refreshImageButton.setVisibility(View.GONE);
                }
            }
        });
        // Same checks as onCapturePressed; after the picture is requested it also hides capture
        // and shows refresh.
        captureImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkCameraPermissions()) {
                    return;
                }
                if (mIsCaptured) {
                    return;
                }
                if (mCamera != null) {
                    mCamera.takePicture(
                            mShutterCallback,
                            null,
                            mPictureCallback
                    );
                    mIsEnabled = true;
                    mIsCaptured = true;
                    captureImageButton.setVisibility(View.GONE);
                    refreshImageButton.setVisibility(View.VISIBLE);
                }
            }
        });
        // A tap on the preview asks for a single autofocus when the camera supports
        // FOCUS_MODE_AUTO; with mCamera null, hasAutoFocus throws and the catch absorbs it.
        mPreviewFrameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkCameraPermissions()) {
                    return;
                }
                try {
                    if (hasAutoFocus(mCamera))
                        mCamera.autoFocus(new Camera.AutoFocusCallback() {
                            @Override
                            public void onAutoFocus(boolean success, Camera camera) {
                                // do nothing
                            }
                        });
                } catch (Exception e) {
                    // do nothing
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the capture lock so the user can take a new picture after the fragment comes
        // back.
        mIsCaptured = false;
        int cameraPermission = ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA);
        // Opens the camera only when permission is already granted and none is held; true attaches
        // mPreview, which onPause removed.
        if (mCamera == null && cameraPermission == PackageManager.PERMISSION_GRANTED) {
            initCamera(true);
        }
    }

    /**
     * Stored before the permission check so onPermissionResults can redo this call with the same
     * carrier and card number once CALL_PHONE is granted.
     */
    private void charge(int carrier, String cardNumber) {
        mRequiredCarrier = carrier;
        mCardNumber = cardNumber;
        // Check permission
        if (!checkCallPermission())
            return;

        // Stay a single space when carrier matches no case, giving " " + number + " ".
        String code1 = " ";
        String code2 = " ";
        // "#" becomes "%23"; left bare it would start a URI fragment in Uri.parse and be cut from
        // the number.
        String encodedHash = Uri.encode("#");
        Intent intent = new Intent(Intent.ACTION_CALL);
        switch (carrier) {
            case VODAFONE:
                code1 = "*858*";
                code2 = encodedHash;
                break;

            case ETISALAT:
                code1 = "*556*";
                code2 = encodedHash;
                break;

            case ORANGE:
                code1 = "102*";
                code2 = encodedHash;
                // This case puts an encoded hash in front as well: "%23" + "102*" gives "%23102*",
                // and card 123456789012 gives tel:%23102*123456789012%23.
                code1 = encodedHash + code1;
                break;

            case WE:
                code1 = "*555*";
                code2 = encodedHash;
                break;
        }

        // Example for the first case: "*858*" + "123456789012" + "%23" gives
        // tel:*858*123456789012%23.
        String uri = code1 + cardNumber + code2;

        intent.setData(Uri.parse("tel:" + uri));
        // Needed because startActivity is called on a Context, not on an Activity reference.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        getContext().startActivity(intent);
    }


    /**
     * Order matters: a name is tested against each keyword in turn, and the first match wins. A
     * match is either a case-sensitive lowercase substring or the whole name ignoring case, so
     * "Vodafone" matches but "Vodafone EG" does not. Any name that contains the letters "we" and
     * none of the earlier keywords maps to WE.
     */
    private int getNetworkCarrier(String carrier) {
        if (carrier == null || carrier.isEmpty())
            return UNKNOWN;

        if (carrier.contains(VODAFONE_STRING) || carrier.equalsIgnoreCase(VODAFONE_STRING))
            return VODAFONE;
        if (carrier.contains(ETISALAT_STRING) || carrier.equalsIgnoreCase(ETISALAT_STRING))
            return ETISALAT;
        if (carrier.contains(ORANGE_STRING) || carrier.equalsIgnoreCase(ORANGE_STRING))
            return ORANGE;
        if (carrier.contains(WE_STRING) || carrier.equalsIgnoreCase(WE_STRING))
            return WE;

        return UNKNOWN;
    }

    // Reflection Code Helper
    private static String getOutput(Context context, String methodName, int slotID) {
        // Find the per-slot method by name via reflection, then call it
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String slotMethodName = null;
        String sim = null;

        try {
            Method[] methods = Class.forName(manager.getClass().getName()).getMethods();

            // The last matching method taking a single int wins
            for (Method m : methods) {
                String candidateName = m.getName();
                if (candidateName.contains(methodName)) {
                    Class<?>[] parameter = m.getParameterTypes();
                    if (parameter.length == 1 && parameter[0].getName().equals("int")) {
                        slotMethodName = candidateName;
                    }
                }
            }

            if (slotMethodName != null) { // Check if reflection succeeded
                try {
                    sim = getOpByReflection(manager, slotMethodName, slotID, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return sim;
    }

    // Reflection Code Helper
    private static String getOpByReflection(TelephonyManager manager, String name, int slotId, boolean isPrivate) {

        String sim = null;
        try {
            Class<?> telephonyClass = Class.forName(manager.getClass().getName());
            Class<?>[] parameter = new Class[1];
            parameter[0] = int.class;
            Method method = null;
            if (slotId != -1) {
                if (isPrivate) {
                    method = telephonyClass.getDeclaredMethod(name, parameter);
                } else {
                    method = telephonyClass.getMethod(name, parameter);
                }
            } else {
                if (isPrivate) {
                    method = telephonyClass.getDeclaredMethod(name);
                } else {
                    method = telephonyClass.getMethod(name);
                }
            }

            // Boxes slotId as an Integer for invoke; it is ignored on the no-argument path.
            Object[] parValue = new Object[1];
            parValue[0] = slotId;
            if (method != null) {
                Object results = null;
                if (slotId != -1) {
                    results = method.invoke(manager, parValue);
                } else {
                    results = method.invoke(manager);
                }
                if (results != null) {
                    sim = results.toString();
                }
            }
        } catch (Exception e) {
            // ignored
        }

        return sim;
    }

    /**
     * Puts the screen back in scanning state; clearing mIsEnabled makes onPostExecute ignore an
     * OCR result that is still running.
     */
    private void resetViews() {
        mIsCaptured = false;
        mCaptureRectangle.setVisibility(View.VISIBLE);
        mLoadingFrameLayout.setVisibility(View.GONE);
        mIsEnabled = false;
    }

    /**
     * getCameraInstance may return null, which is then passed to the preview as is; addPreview is
     * false when the preview view is still attached, so it is not added twice.
     */
    private void initCamera(boolean addPreview) {
        mCamera = getCameraInstance();
        if (addPreview)
            mPreviewFrameLayout.addView(mPreview);
        mPreview.setCamera(mCamera);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing the preview here is what lets onResume add it again without a duplicate-parent
        // error.
        mPreviewFrameLayout.removeAllViews();
        if (mCamera != null) {
            mCamera = null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Camera.open() without an argument opens the first back-facing camera; any failure, such as
     * the camera being busy, yields null.
     */
    public Camera getCameraInstance() {
        Camera camera = null;
        try {
            camera = Camera.open();
        } catch (Exception e) {
            // Camera is not available
        }

        return camera;
    }

    /**
     * Only FOCUS_MODE_AUTO counts; a null or empty mode list gives false.
     */
    private boolean hasAutoFocus(Camera camera) {
        List<String> supportedModes = camera.getParameters().getSupportedFocusModes();
        if (supportedModes != null && supportedModes.size() > 0) {
            if (supportedModes.contains(Camera.Parameters.FOCUS_MODE_AUTO))
                return true;
        }

        return false;
    }

    /**
     * cropWidth and cropHeightDp are used as a width in preview pixels and a height in
     * dp, scaled to picture pixels. The caller passes the full preview width, so the crop spans
     * the whole picture width. Example: 75dp at 480dpi is 225px. With a 1500px preview height and
     * a 4000px picture height, the crop height is 600 and its top is 2000 - 300 = 1700.
     */
    private Bitmap cropImage(Camera camera, FrameLayout previewFrame, Bitmap fullImage, int cropWidth, int cropHeightDp) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        int previewWidth = previewFrame.getWidth();
        int previewHeight = previewFrame.getHeight();

        // Convert to pixels
        int heightPixels = (int) convertDpToPixel(cropHeightDp);

        // Sizes of the already-turned picture, so imageHeight here is the sensor's original width.
        int imageWidth = fullImage.getWidth();
        int imageHeight = fullImage.getHeight();

        int previewImageWidth = (size.width * previewWidth) / previewHeight;

        int pictureCropWidth = (cropWidth * imageWidth) / previewWidth;
        int pictureCropHeight = (heightPixels * imageHeight) / previewHeight;

        // Crop around the center of the image
        return Bitmap.createBitmap(
                fullImage,
                 imageWidth / 2 - pictureCropWidth / 2,
                 imageHeight / 2 - pictureCropHeight / 2,
                pictureCropWidth,
                pictureCropHeight);
    }

    /**
     * Scales by densityDpi/160, e.g. 75dp at 320dpi gives 75 * 2 = 150 pixels.
     */
    private float convertDpToPixel(float dp) {
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        return dp * (metrics.densityDpi / 160f);
    }

    /**
     * Asks the hosting activity with request code 1, so the answer goes to that activity and
     * reaches this fragment only through onPermissionResults; returns false until the permission
     * is granted.
     */
    private boolean checkCameraPermissions() {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) !=
                PackageManager.PERMISSION_GRANTED) {
            isPermissionRqeuested = true;
            ActivityCompat.requestPermissions((Activity) getContext(),
                    new String[]{Manifest.permission.CAMERA},
                    1);
            return false;
        } else
            return true;
    }

    /**
     * Request code 2; onPermissionResults matches it to retry charge.
     */
    private boolean checkCallPermission() {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE) !=
                PackageManager.PERMISSION_GRANTED) {
            isPermissionRqeuested = true;
            ActivityCompat.requestPermissions((Activity) getContext(),
                    new String[]{Manifest.permission.CALL_PHONE},
                    2);
            return false;
        } else
            return true;
    }


    /**
     * Code 1 (camera) needs nothing here; the camera is opened in onResume or by refresh. Code 2
     * (call) redoes charge with the carrier and number stored before the request.
     */
    public void onPermissionResults(Context mContext, int requestCode, String[] permissions, int[] grantResults) {
        isPermissionRqeuested = false;
        switch (requestCode) {
            case 1:
                // nothing to do for the camera permission
                break;
            case 2:
                if (grantResults.length > 0 &&
                        grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    charge(mRequiredCarrier, mCardNumber);
                }
        }
    }

    /**
     * Hides the capture frame behind the loading view while OCR runs.
     */
    @Override
    public void onPreExecute() {
        mLoadingFrameLayout.setVisibility(View.VISIBLE);
        mCaptureRectangle.setVisibility(View.GONE);
    }

    @Override
    public void onPostExecute(String cardNumber, Bitmap bitmap) {
        // Drops results that arrive after resetViews, so a refresh during OCR shows no dialog.
        if (!mIsEnabled)
            return;
        mLoadingFrameLayout.setVisibility(View.GONE);
        MaterialButton firstSimPhone;
        MaterialButton secondSimPhone;
        TextInputEditText cardNumberEditText;
        TextInputLayout textInputLayout;
        ImageView dialogImageView;

        if (getContext() == null) {
            if (mNavigationInterface != null)
                mNavigationInterface.showSnackBar(R.string.general_error);
            return;
        }

        // Connect Views to their ids
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_balance_rechage_,
                null);
        BottomSheetDialog dialog = new BottomSheetDialog(requireContext(), R.style.TransparentBottomSheetDialogTheme);
        dialog.setContentView(dialogView);
        dialog.show();

        firstSimPhone = dialogView.findViewById(R.id.first_material_button);
        secondSimPhone = dialogView.findViewById(R.id.second_material_button);
        textInputLayout = dialogView.findViewById(R.id.recharge_card_number_text_input_layout);
        cardNumberEditText = dialogView.findViewById(R.id.recharge_card_number_input_edit_text);
        dialogImageView = dialogView.findViewById(R.id.dialog_recharge_card_image_view);

        // Empty text gets a single-space placeholder and the length error; null also gets the
        // placeholder, with no error; any other value is shown as is.
        if (cardNumber != null && cardNumber.isEmpty()) {
            cardNumberEditText.setText(" ");
            textInputLayout.setErrorEnabled(true);
            textInputLayout.setError(getString(R.string.numbers_less_than_12));
        } else if (cardNumber != null)
            cardNumberEditText.setText(cardNumber);
        else
            cardNumberEditText.setText(" ");

        if (bitmap != null) {
            dialogImageView.setImageBitmap(bitmap);
        }

        // " " counts as empty; text of any length other than 12 shows the length error. The SIM
        // buttons only test for empty or " ", so a number of another length still reaches charge.
        cardNumberEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = cardNumberEditText.getText().toString();
                if (text.isEmpty() || text.equals(" ")) {
                    textInputLayout.setErrorEnabled(true);
                    textInputLayout.setError(getString(R.string.enter_recharge_card_numbers));
                } else if (text.length() != 12) {
                    textInputLayout.setErrorEnabled(true);
                    textInputLayout.setError(getString(R.string.numbers_less_than_12));
                } else {
                    textInputLayout.setErrorEnabled(false);
                }

            }
        });


        // Both checks pass with the two-entry list from getNetworkOperators; a slot whose carrier
        // is UNKNOWN still gets a listener, but adjustButtonStyle hides its button.
        if (mNetworkOperatorsArrayList.size() > 0) {
            adjustButtonStyle(firstSimPhone, mNetworkOperatorsArrayList.get(0), 1);
            firstSimPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String text = cardNumberEditText.getText().toString();
                    if (text.equals(" ") || text.isEmpty()) {
                        textInputLayout.setErrorEnabled(true);
                        textInputLayout.setError(getString(R.string.enter_recharge_card_numbers));
                    } else {
                        textInputLayout.setErrorEnabled(false);
                        // The text is passed as typed; charge stores it, so a call-permission
                        // retry dials the same digits.
                        charge(mNetworkOperatorsArrayList.get(0), text);
                        dialog.dismiss();
                    }
                }
            });
        } else {
            if (mNavigationInterface != null)
                mNavigationInterface.showSnackBar(R.string.cant_find_sim);
        }
        if (mNetworkOperatorsArrayList.size() > 1) {
            adjustButtonStyle(secondSimPhone, mNetworkOperatorsArrayList.get(1), 2);
            secondSimPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String text = cardNumberEditText.getText().toString();
                    if (text.equals(" ") || text.isEmpty()) {
                        textInputLayout.setErrorEnabled(true);
                        textInputLayout.setError(getString(R.string.enter_recharge_card_numbers));
                    } else {
                        textInputLayout.setErrorEnabled(false);
                        charge(mNetworkOperatorsArrayList.get(1), text);
                        dialog.dismiss();
                    }

                }
            });
        }
        dialog.show();
        // A null result means OCR failed, so "0" is stored. Otherwise the field's text at this
        // moment is kept. A SIM button stores the number it dials, for a retry after the call
        // permission is granted.
        if (cardNumber == null) {
            if (mNavigationInterface != null)
                mNavigationInterface.showSnackBar(R.string.general_error);
            mCardNumber = "0";
        } else
            mCardNumber = cardNumberEditText.getText().toString();
    }


    /**
     * Shows and colors a SIM button for the given carrier, or hides it. Its label is the carrier
     * string plus a space plus the slot label, e.g. slot 2 uses R.string.sim2. From API 21 the
     * carrier color is applied as a background tint, and below that as a background resource.
     */
    private void adjustButtonStyle(Button button, int networkCarrier, int simSlot) {
        String nameString = getString(R.string.sim1);
        switch (simSlot) {
            case 1:
                nameString = getString(R.string.sim1);
                break;

            case 2:
                nameString = getString(R.string.sim2);
        }
        switch (networkCarrier) {
            case VODAFONE:
                button.setVisibility(View.VISIBLE);
                button.setText(requireContext().getString(R.string.vodafone) + " " + nameString);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    button.setBackgroundTintList(AppCompatResources.getColorStateList(requireContext(), R.color.vodafone_color));
                else
                    button.setBackgroundResource(R.color.vodafone_color);
                button.setTextColor(Color.WHITE);
                break;
            case ETISALAT:
                button.setVisibility(View.VISIBLE);
                button.setText(requireContext().getString(R.string.etisalat) + " " + nameString);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    button.setBackgroundTintList(AppCompatResources.getColorStateList(requireContext(), R.color.etisalat_color));
                else
                    button.setBackgroundResource(R.color.etisalat_color);
                break;
            case ORANGE:
                button.setVisibility(View.VISIBLE);
                button.setText(requireContext().getString(R.string.orange) + " " + nameString);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    button.setBackgroundTintList(AppCompatResources.getColorStateList(requireContext(), R.color.orange_color));
                else
                    button.setBackgroundResource(R.color.orange_color);
                break;
            case WE:
                button.setVisibility(View.VISIBLE);
                button.setText(requireContext().getString(R.string.we) + " " + nameString);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    button.setBackgroundTintList(AppCompatResources.getColorStateList(requireContext(), R.color.we_color));
                else
                    button.setBackgroundResource(R.color.we_color);
                button.setTextColor(Color.WHITE);
                break;
            // Any value other than the four carriers hides the button, so its click listener
            // cannot be reached.
            default: // UNKNOWN
                button.setVisibility(View.GONE);
                break;
        }
    }
}
