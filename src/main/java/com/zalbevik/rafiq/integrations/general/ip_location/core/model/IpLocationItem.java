package com.zalbevik.rafiq.integrations.general.ip_location.core.model;

import com.google.gson.annotations.SerializedName;

/**
 * Where the IP location service places the device: the country's English name (e.g. "Egypt") and the
 * city, which the weather and the rides are asked for.
 */
public class IpLocationItem {

    @SerializedName("country_name")
    private String countryName;

    @SerializedName("city")
    private String city;

    /**
     * Used for the fallback. Gson does not use this constructor and sets the fields directly.
     */
    public IpLocationItem(String countryName, String city) {
        this.countryName = countryName;
        this.city = city;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getCity() {
        return city;
    }
}
