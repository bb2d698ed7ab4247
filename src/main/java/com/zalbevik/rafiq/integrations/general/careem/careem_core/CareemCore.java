package com.zalbevik.rafiq.integrations.general.careem.careem_core;

import android.content.Context;

import com.zalbevik.rafiq.actions.CareemAction;
import com.zalbevik.rafiq.integrations.general.careem.careem_core.models.Booking;
import com.zalbevik.rafiq.integrations.general.careem.careem_core.models.PriceEstimate;
import com.zalbevik.rafiq.integrations.general.careem.careem_core.models.TimeEstimate;
import com.zalbevik.rafiq.integrations.general.ip_location.IpLocationManager;
import com.zalbevik.rafiq.utils.ServiceUrls;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Careem's rides API, called synchronously from a background task. Rides are asked for in the city
 * where IP location places the device. A call that the server refuses gives null (or false); a
 * network failure throws.
 */
public class CareemCore {

    private interface CareemService {
        @GET("v1/estimates/price")
        Call<PriceEstimate> getPriceEstimate(@Query("city") String city);

        @GET("v1/estimates/time")
        Call<TimeEstimate> getTimeEstimate(@Query("city") String city);

        @FormUrlEncoded
        @POST("v1/bookings")
        Call<Booking> bookRide(@Field("city") String city);

        @GET("v1/bookings/{id}")
        Call<Booking> getBookingDetails(@Path("id") String bookingId);

        @DELETE("v1/bookings/{id}")
        Call<Booking> deleteRide(@Path("id") String bookingId);
    }

    /**
     * Kept to read the IP location in init.
     */
    private Context mContext;
    private CareemService mCareemService;
    /**
     * Read once in init; a later change of location is seen only after init runs again.
     */
    private String mCity;

    /**
     * The flag (false at the only caller) is not read: there is one environment to talk to.
     */
    public CareemCore(Context context, boolean sandbox) {
        mContext = context;
    }

    public void init() {
        // The item is never null, and a device with no stored answer gets Cairo.
        mCity = IpLocationManager.getIpLocationItem(mContext).getCity();
        mCareemService = ServiceUrls.createRetrofitService(ServiceUrls.CAREEM, CareemService.class);
    }

    public PriceEstimate getPriceEstimate(CareemAction careemAction) throws IOException {
        // The action is not read. execute blocks, so this must not run on the main thread, where
        // Android throws on network calls. A refused request gives a null body.
        return mCareemService.getPriceEstimate(mCity).execute().body();
    }

    public TimeEstimate getTimeEstimate(CareemAction careemAction) throws IOException {
        return mCareemService.getTimeEstimate(mCity).execute().body();
    }

    public Booking bookRide(CareemAction careemAction) throws IOException {
        return mCareemService.bookRide(mCity).execute().body();
    }

    /**
     * The booking while it is active; null for none, and for one that has ended or was cancelled.
     */
    public Booking getBookingDetails(String bookingId) throws IOException {
        Booking booking = mCareemService.getBookingDetails(bookingId).execute().body();
        // The statuses are compared exactly, "CANCELED" with one L; any other status, including
        // the REJECTED_DUE_TO_ ones, is still returned.
        if (booking == null || "TRIP_ENDED".equals(booking.getStatus()) || "CANCELED".equals(booking.getStatus()))
            return null;
        return booking;
    }

    public boolean deleteRide(String bookingId) throws IOException {
        Response<Booking> response = mCareemService.deleteRide(bookingId).execute();
        // True for any 2xx answer; the body is not read.
        return response.isSuccessful();
    }
}
