package com.zalbevik.rafiq.action_performer.performers.careem;

import android.graphics.Bitmap;

import com.zalbevik.rafiq.integrations.general.careem.careem_core.models.Booking;
import com.zalbevik.rafiq.integrations.general.careem.careem_core.models.PriceEstimate;
import com.zalbevik.rafiq.integrations.general.careem.careem_core.models.TimeEstimate;

/**
 * The outcome of one CareemRideRequestAsyncTask run: a status code (1-6 the booking's status from
 * UPCOMING to TRIP_ENDED, 7 cancelled, 8-10 rejected, 11 error, 12 surge, 13 estimate without
 * surge, 14 cancel done, 15 no network) with the booking or the estimates it came with, and the
 * driver's picture.
 */
public class CareemRideAsyncTaskResponse {

    /**
     * Which of booking, estimates and picture are set depends on the run, so the getters below may
     * meet null.
     */
    private int mStatusFlag;
    private Booking mBooking;
    private TimeEstimate mTimeEstimate;
    private PriceEstimate mPriceEstimate;
    private Bitmap mBitmap;

    public CareemRideAsyncTaskResponse(int statusFlag, Booking booking, TimeEstimate timeEstimate,
                                       PriceEstimate priceEstimate, Bitmap bitmap) {
        mStatusFlag = statusFlag;
        mBooking = booking;
        mTimeEstimate = timeEstimate;
        mPriceEstimate = priceEstimate;
        mBitmap = bitmap;
    }

    public int getStatusFlag() {
        return mStatusFlag;
    }

    public Booking getBooking() {
        return mBooking;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    /**
     * Minutes until the assigned driver arrives, from the booking.
     */
    public Integer getEta() {
        // Null when the response carries no booking.
        return mBooking == null ? null : mBooking.getEta();
    }

    /**
     * Minutes the closest car is away, from the time estimate.
     */
    public Integer getEtaInitial() {
        // Null when the response carries no time estimate.
        return mTimeEstimate == null ? null : mTimeEstimate.getEta();
    }

    /**
     * Unlike the ETA getters, these two do not check for null. Call them only on a response that
     * has a price estimate.
     */
    public String getSurgeConfirmationID() {
        return mPriceEstimate.getSurgeModel().getSurgeConfirmationId();
    }

    public Double getSurgeMultiplier() {
        return mPriceEstimate.getSurgeModel().getSurgeMultiplier();
    }
}
