/*
 * Drives one Careem request off the main thread and reduces its outcome to an integer response
 * code plus an optional booking, estimates and driver photo. doInBackground checks the network,
 * then looks up the booking whose ID is kept in default SharedPreferences under last_booking_id.
 * An existing booking is either reported or cancelled; without one the task returns price and time
 * estimates or, once mRideEstimateHandled is true, books the ride. Booking IDs are written to
 * preferences right after booking and again in onPostExecute, so the next task instance finds the
 * same ride. Every result goes to CareemRideAsyncTaskInterface.onPostExecute on the main thread.
 */
package com.zalbevik.rafiq.action_performer.performers.careem;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.zalbevik.rafiq.actions.CareemAction;
import com.zalbevik.rafiq.integrations.general.careem.careem_core.CareemCore;
import com.zalbevik.rafiq.integrations.general.careem.careem_core.models.Booking;
import com.zalbevik.rafiq.integrations.general.careem.careem_core.models.PriceEstimate;
import com.zalbevik.rafiq.integrations.general.careem.careem_core.models.TimeEstimate;
import com.zalbevik.rafiq.integrations.general.careem.careem_core.models.sub_models.DriverDetails;
import com.zalbevik.rafiq.integrations.general.careem.careem_core.models.sub_models.SurgeModel;
import com.zalbevik.rafiq.utils.NetworkChecker;
import com.squareup.picasso.Picasso;

import java.io.IOException;

/**
 * This Async task will be used to call the careem core and return the appropriate response
 */
public class CareemRideRequestAsyncTask extends AsyncTask<Void, Void, CareemRideAsyncTaskResponse> {

    private static final String TAG = "CareemRequestAsyncTask";

    /**
     * With a limit of 1 and the counter starting at 0, the first failed booking in a task already
     * returns code 10.
     */
    private static final int MAX_NO_DRIVER_COUNT = 1;

    private Context mContext;
    private CareemAction mCareemAction;
    private boolean mCancelRide;
    private boolean mRideEstimateHandled;

    private CareemRideAsyncTaskInterface mCareemRideAsyncTaskInterface;

    /**
     * Counts failed bookRide calls within this task instance only; each new task starts again from
     * 0.
     */
    private int noDriverCounter = 0;
    private CareemCore mCareemCore;

    public CareemRideRequestAsyncTask(Context c, CareemAction careemAction, boolean cancelRide, boolean rideEstimateHandled,
                                      CareemRideAsyncTaskInterface careemRideAsyncTaskInterface) {
        mContext = c;
        mCareemAction = careemAction;
        mCancelRide = cancelRide;
        mRideEstimateHandled = rideEstimateHandled;
        mCareemRideAsyncTaskInterface = careemRideAsyncTaskInterface;
        noDriverCounter = 0;
        // The core is created here, but init is called only in doInBackground after the network
        // check, so no core work runs before execute.
        mCareemCore = new CareemCore(c, false);
    }

    private String getLastRideID() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        // A single space is the fallback when no booking ID was ever stored; the cancel branch
        // compares against it to tell a missing ID from a real one.
        return sharedPreferences.getString("last_booking_id", " ");
    }

    private void storeLastRideID(String lastRideID) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        sharedPreferences.edit().putString("last_booking_id", lastRideID).apply();
    }

    @Override
    protected CareemRideAsyncTaskResponse doInBackground(Void... voids) {

        if (NetworkChecker.checkForNetwork(mContext)) {

            // The stored-ID lookup runs first, so when it finds a booking, that booking is
            // reported or cancelled and no new estimate or booking is made.
            mCareemCore.init();

            try {
                Booking lastBooking = mCareemCore.getBookingDetails(getLastRideID());


                if (lastBooking != null) {
                    if (!mCancelRide)
                        return updateRideStatus(lastBooking);
                    else {
                        // If deleteRide fails while a real ID is stored, the result is 11; a
                        // successful delete, or a failure with only the fallback ID, gives 14.
                        boolean cancelled = mCareemCore.deleteRide(getLastRideID());

                        if (!cancelled && !getLastRideID().equals(" "))
                            return new CareemRideAsyncTaskResponse(11, null, null, null, null);
                        return new CareemRideAsyncTaskResponse(14, null, null, null, null);
                    }

                } else {
                    // Cancelling with no booking found still returns 14, the same code as a
                    // successful cancel.
                    if (mCancelRide)
                        return new CareemRideAsyncTaskResponse(14, null, null, null, null);
                    else {
                        if (!mRideEstimateHandled) {
                            PriceEstimate priceEstimate = mCareemCore.getPriceEstimate(mCareemAction);
                            TimeEstimate timeEstimate = mCareemCore.getTimeEstimate(mCareemAction);

                            // Code choice from the surge multiplier: exactly 1.0, a null
                            // multiplier or no surge model gives 13, and any other value such as
                            // 1.5 gives 12, both carrying the estimates; no price estimate gives
                            // 11 even if a time estimate exists.
                            if (priceEstimate != null) {
                                SurgeModel surgeModel = priceEstimate.getSurgeModel();

                                if (surgeModel != null) {
                                    Double surgeMultiplyer = surgeModel.getSurgeMultiplier();

                                    if (surgeMultiplyer != null) {
                                        if (surgeMultiplyer == 1d)
                                            return new CareemRideAsyncTaskResponse(13, null, timeEstimate, priceEstimate, null);
                                        else
                                            return new CareemRideAsyncTaskResponse(12, null, timeEstimate, priceEstimate, null);
                                    } else
                                        return new CareemRideAsyncTaskResponse(13, null, timeEstimate, priceEstimate, null);

                                } else
                                    return new CareemRideAsyncTaskResponse(13, null, timeEstimate, priceEstimate, null);


                            } else
                                return new CareemRideAsyncTaskResponse(11, null, null, null, null);

                        } else {
                            Booking createdBooking = mCareemCore.bookRide(mCareemAction);

                            if (createdBooking != null) {
                                // The new ID is stored before the follow-up lookup, so it survives
                                // even when that lookup fails and 11 is returned.
                                storeLastRideID(createdBooking.getBookingId());

                                Booking retrievedBooking = mCareemCore.getBookingDetails(createdBooking.getBookingId());

                                if (retrievedBooking != null)
                                    return updateRideStatus(retrievedBooking);
                                else
                                    return new CareemRideAsyncTaskResponse(11, null, null, null, null);


                            } else {
                                this.noDriverCounter++;
                                if (this.noDriverCounter >= MAX_NO_DRIVER_COUNT)
                                    return new CareemRideAsyncTaskResponse(10, null, null, null, null);
                                return new CareemRideAsyncTaskResponse(11, null, null, null, null);
                            }

                        }
                    }
                }

            } catch (Exception e) {
                // Any exception from the core calls ends here and yields 11, including a
                // NullPointerException from convertToFlag on a null status.
                e.printStackTrace();
                return new CareemRideAsyncTaskResponse(11, null, null, null, null);
            }


        } else
            return new CareemRideAsyncTaskResponse(15, null, null, null, null);

    }

    private CareemRideAsyncTaskResponse updateRideStatus(Booking b) {
        int rideResponse;

        // Status strings map to codes through convertToFlag; the driver photo is attached only
        // when driver details exist.
        rideResponse = convertToFlag(b.getStatus());

        DriverDetails driverDetails = b.getDriverDetails();


        if (driverDetails != null) {
            try {
                // Picasso's get() loads the picture synchronously, which is why this runs from
                // doInBackground; an IOException still returns the booking, only without a photo.
                Bitmap driverPicture = Picasso.get().load(driverDetails.getDriverPicture()).get();
                return new CareemRideAsyncTaskResponse(rideResponse, b, null, null, driverPicture);
            } catch (IOException e) {
                e.printStackTrace();
                return new CareemRideAsyncTaskResponse(rideResponse, b, null, null, null);
            }
        } else {
            return new CareemRideAsyncTaskResponse(rideResponse, b, null, null, null);
        }
    }

    /**
     * Maps each known status string to a fixed code, e.g. DRIVER_COMING gives 3, and any unlisted
     * string gives 11; a null status throws NullPointerException from the string switch.
     */
    private int convertToFlag(String pStringStatus) {
        int outputFlag;
        switch (pStringStatus) {
            case "UPCOMING":
                outputFlag = 1;
                break;

            case "DRIVER_ASSIGNED":
                outputFlag = 2;
                break;

            case "DRIVER_COMING":
                outputFlag = 3;
                break;

            case "DRIVER_HERE":
                outputFlag = 4;
                break;

            case "TRIP_STARTED":
                outputFlag = 5;
                break;

            case "TRIP_ENDED":
                outputFlag = 6;
                break;

            case "CANCELED":
                outputFlag = 7;
                break;

            case "REJECTED_DUE_TO_BLACK_OUT":
                outputFlag = 9;
                break;

            case "REJECTED_DUE_TO_CAPACITY":
                outputFlag = 8;
                break;

            case "REJECTED_DUE_TO_NO_DRIVERS":
                outputFlag = 10;
                break;

            default:
                outputFlag = 11;
                break;
        }

        return outputFlag;
    }

    @Override
    protected void onPostExecute(CareemRideAsyncTaskResponse careemRideAsyncTaskResponse) {
        super.onPostExecute(careemRideAsyncTaskResponse);

        // Every path in doInBackground returns a non-null response, so only the booking inside
        // needs a null check. Storing its ID here keeps preferences in step with bookings found by
        // lookup too.
        Booking booking = careemRideAsyncTaskResponse.getBooking();
        if (booking != null)
            storeLastRideID(booking.getBookingId());

        mCareemRideAsyncTaskInterface.onPostExecute(careemRideAsyncTaskResponse);

    }
}
