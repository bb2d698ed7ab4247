/*
 * Gson fills the plate, make and model from a booking's "vehicle_details" object; a key the answer
 * lacks leaves that field null.
 */
package com.zalbevik.rafiq.integrations.general.careem.careem_core.models.sub_models;

import com.google.gson.annotations.SerializedName;

/**
 * The car of a ride.
 */
public class VehicleDetails {

    @SerializedName("license_plate")
    private String licensePlate;

    @SerializedName("make")
    private String make;

    @SerializedName("model")
    private String model;

    public String getLicensePlate() {
        return licensePlate;
    }

    public String getMake() {
        return make;
    }

    public String getModel() {
        return model;
    }
}
