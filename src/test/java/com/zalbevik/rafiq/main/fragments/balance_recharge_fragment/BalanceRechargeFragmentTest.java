/*
 * Drives the balance recharge screen of MainActivity end to end under Robolectric with native
 * graphics. A shadow camera hands back a rendered JPEG of a card number, and a shadow subscription
 * manager treats each subscription id as its slot. The test opens the screen through the
 * "change_fragment" extra and captures a picture. It checks the number read into the dialog, the
 * SIM button labels and the dial intent a SIM button starts. It then captures a too-short number
 * to see the error, and dials a typed number after the call permission is first denied and then
 * granted by hand. The camera's static fields are shared by every test in the process.
 */
package com.zalbevik.rafiq.main.fragments.balance_recharge_fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.telephony.SubscriptionManager;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.zalbevik.rafiq.R;
import com.zalbevik.rafiq.main.FragmentIds;
import com.zalbevik.rafiq.main.MainActivity;
import com.zalbevik.rafiq.utils.OutsideServicesForTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSubscriptionManager;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {BalanceRechargeFragmentTest.CardCamera.class, BalanceRechargeFragmentTest.SlotSubscriptions.class})
public class BalanceRechargeFragmentTest {

    /**
     * A camera whose picture is the JPEG the test sets, delivered on the main looper; as a
     * device's, it opens only when no one holds it.
     */
    @Implements(Camera.class)
    public static class CardCamera extends ShadowCamera {
        /**
         * The bytes the jpeg callback receives; capture sets them before each click, and the
         * posted callback reads them when it runs.
         */
        static byte[] sPicture;
        /**
         * Static, so an open camera outlives its activity; the test clears it first so a camera
         * left open earlier cannot make open throw.
         */
        static boolean sHeld;
        @RealObject
        private Camera mRealCamera;

        @Implementation
        protected static Camera open() {
            // A second open without a release fails.
            if (sHeld) {
                throw new RuntimeException("Fail to connect to camera service");
            }
            sHeld = true;
            return ShadowCamera.open();
        }

        @Implementation
        @Override
        protected void release() {
            // Clearing the flag lets the next open succeed.
            sHeld = false;
            super.release();
        }

        @Implementation
        @Override
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                                   Camera.PictureCallback jpeg) {
            // Posted rather than called directly, so the callback runs on the main looper after
            // takePicture returns; the shutter and raw callbacks are never called.
            new Handler(Looper.getMainLooper()).post(() -> jpeg.onPictureTaken(sPicture, mRealCamera));
        }
    }

    /** SIMs whose subscription ids are their slots (Robolectric maps them only up to API 28). */
    @Implements(SubscriptionManager.class)
    public static class SlotSubscriptions extends ShadowSubscriptionManager {
        @Implementation
        protected static int getPhoneId(int subId) {
            // A subscription id is returned unchanged as its phone id, so subscription 0 is slot 0
            // and subscription 1 is slot 1.
            return subId;
        }
    }

    // The card as the user holds it: the number across the middle of the preview; the sensor
    // gives it turned a quarter, which the fragment turns back.
    private static byte[] picture(String number, View preview) {
        // Twice the preview's laid-out size, e.g. a 540x960 preview gives a 1080x1920 card; the
        // preview must already be measured, since createBitmap throws on a zero width or height.
        int width = preview.getWidth() * 2;
        int height = preview.getHeight() * 2;
        Bitmap card = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(card);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(56);
        paint.setTextAlign(Paint.Align.CENTER);
        // The y argument is the text baseline, so adding 20 to the middle drops the size-56 digits
        // to sit across the centre line.
        canvas.drawText(number, width / 2f, height / 2f + 20, paint);
        Matrix matrix = new Matrix();
        matrix.postRotate(-90);
        // Rotating a width-by-height bitmap by a quarter turn gives a height-by-width one.
        Bitmap sensor = Bitmap.createBitmap(card, 0, 0, width, height, matrix, true);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        sensor.compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
        return jpeg.toByteArray();
    }

    private static Dialog capture(MainActivity host, String number) throws InterruptedException {
        // The picture is sized from the preview frame, so the activity must be set up and idle
        // before this call.
        CardCamera.sPicture = picture(number, host.findViewById(R.id.camera_preview_framelayout));
        // Without this reference, a dialog left from an earlier capture would end the wait below
        // at once.
        Dialog before = ShadowDialog.getLatestDialog();
        host.findViewById(R.id.balance_recharge_capture).performClick();
        OutsideServicesForTests.idleUntil(() -> ShadowDialog.getLatestDialog() != before);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void aCardPictureIsReadAndASimButtonDialsItsRechargeCode() throws InterruptedException {
        // Reset because the static flag may still be set by an earlier test.
        CardCamera.sHeld = false;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE);
        // The SIM labels asserted below follow this comma-separated list in order: first entry
        // slot one, second entry slot two.
        ShadowSystemProperties.override("gsm.sim.operator.alpha", "vodafone,orange");
        MainActivity host = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("change_fragment", FragmentIds.BALANCE_RECHARGE)).setup().get();
        // Lets the fragment and its camera preview finish laying out before capture measures the
        // preview.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = capture(host, "1234 5678 9012");
        TextView number = dialog.findViewById(R.id.recharge_card_number_input_edit_text);
        // The spaces printed on the card are dropped, leaving the 12 digits.
        assertEquals("123456789012", number.getText().toString());
        TextView firstSim = dialog.findViewById(R.id.first_material_button);
        TextView secondSim = dialog.findViewById(R.id.second_material_button);
        assertEquals("فودافون شريحة ١", firstSim.getText().toString());
        assertEquals("أورنج شريحة ٢", secondSim.getText().toString());
        secondSim.performClick();
        // The second SIM's code is #102* followed by the number and #, with each # URL-encoded as
        // %23.
        assertEquals("tel:%23102*123456789012%23", shadowOf(host).getNextStartedActivity().getDataString());

        host.findViewById(R.id.balance_recharge_refresh).performClick();
        dialog = capture(host, "1234 5678");
        TextInputLayout layout = dialog.findViewById(R.id.recharge_card_number_text_input_layout);
        // Eight digits fall short of the 12 the dialog requires, so the input layout shows this
        // error.
        assertEquals(host.getString(R.string.numbers_less_than_12), layout.getError().toString());

        // the number typed in is dialed once the call permission, asked for by the SIM button, is granted
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        // Looked up again because the earlier reference belongs to the first dialog.
        number = dialog.findViewById(R.id.recharge_card_number_input_edit_text);
        number.setText("123456789013");
        dialog.findViewById(R.id.first_material_button).performClick();
        // no call yet: the permission is asked for
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(host).getNextStartedActivity().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        ShadowActivity.PermissionsRequest request = shadowOf(host).getLastRequestedPermission();
        // Robolectric does not answer the request itself, so the grant is delivered by hand with
        // the recorded request code.
        host.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // The first SIM's code is *858* followed by the number and an encoded #.
        assertEquals("tel:*858*123456789013%23", shadowOf(host).getNextStartedActivity().getDataString());
    }
}
