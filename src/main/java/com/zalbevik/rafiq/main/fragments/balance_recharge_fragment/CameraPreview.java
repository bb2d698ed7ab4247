package com.zalbevik.rafiq.main.fragments.balance_recharge_fragment;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Shows the camera's live picture. The camera may be null (no permission, or busy); then the
 * view stays empty. When the view leaves the screen (the fragment removes it on pause) the camera
 * it shows is released, so the next open succeeds.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    private static final String TAG = "CameraPreview";
    private final SurfaceHolder mHolder;
    private Camera mCamera;
    /**
     * Set in surfaceCreated and cleared in surfaceDestroyed. The preview can only start on a
     * surface that exists.
     */
    private boolean mHasSurface = false;

    public CameraPreview(Context context, Camera camera) {
        super(context);
        mCamera = camera;
        mHolder = getHolder();
        mHolder.addCallback(this);
    }

    /**
     * A camera set before the surface exists starts showing in surfaceCreated; one set afterwards
     * starts at once.
     */
    public void setCamera(Camera camera) {
        mCamera = camera;
        if (mHasSurface)
            startPreview();
    }

    public void startPreview() {
        if (mCamera == null || !mHasSurface)
            return;
        try {
            mCamera.setPreviewDisplay(mHolder);
            mCamera.startPreview();
        } catch (IOException e) {
            Log.e(TAG, "Camera preview could not start", e);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHasSurface = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (mCamera == null)
            return;
        // After a size or format change the preview is stopped before the display is set and the
        // preview is started again.
        mCamera.stopPreview();
        startPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mHasSurface = false;
        // The view owns the camera shown. It is released here so the next open can get it, and
        // nulled so no later callback touches a released camera.
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }
}
