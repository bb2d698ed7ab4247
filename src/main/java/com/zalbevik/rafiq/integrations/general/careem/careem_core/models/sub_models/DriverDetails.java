package com.zalbevik.rafiq.integrations.general.careem.careem_core.models.sub_models;

import com.google.gson.annotations.SerializedName;

/**
 * The driver of a ride: name, phone number and the URL of the driver's picture.
 */
public class DriverDetails {

    @SerializedName("driver_name")
    private String driverName;

    /**
     * A string, so a leading plus sign or zeros are kept.
     */
    @SerializedName("driver_number")
    private String driverNumber;

    @SerializedName("driver_picture")
    private String driverPicture;

    public String getDriverName() {
        return driverName;
    }

    public String getDriverNumber() {
        return driverNumber;
    }

    public String getDriverPicture() {
        return driverPicture;
    }
}
