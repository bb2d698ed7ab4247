package com.zalbevik.rafiq.integrations.general.careem.careem_core.models;

import com.google.gson.annotations.SerializedName;
import com.zalbevik.rafiq.integrations.general.careem.careem_core.models.sub_models.DriverDetails;
import com.zalbevik.rafiq.integrations.general.careem.careem_core.models.sub_models.VehicleDetails;

/**
 * A booked ride. Its status is one of UPCOMING, DRIVER_ASSIGNED, DRIVER_COMING, DRIVER_HERE,
 * TRIP_STARTED, TRIP_ENDED, CANCELED and the REJECTED_DUE_TO_ ones; the driver, the car and the
 * minutes until pickup are there once a driver is assigned.
 */
public class Booking {

    @SerializedName("booking_id")
    private String bookingId;

    @SerializedName("status")
    private String status;

    /**
     * Boxed, so an absent eta stays null and is not read as 0 minutes.
     */
    @SerializedName("eta")
    private Integer eta;

    @SerializedName("driver_details")
    private DriverDetails driverDetails;

    /**
     * Null until a driver is assigned, as are the driver details.
     */
    @SerializedName("vehicle_details")
    private VehicleDetails vehicleDetails;

    public String getBookingId() {
        return bookingId;
    }

    public String getStatus() {
        return status;
    }

    public Integer getEta() {
        return eta;
    }

    public DriverDetails getDriverDetails() {
        return driverDetails;
    }

    public VehicleDetails getVehicleDetails() {
        return vehicleDetails;
    }
}
