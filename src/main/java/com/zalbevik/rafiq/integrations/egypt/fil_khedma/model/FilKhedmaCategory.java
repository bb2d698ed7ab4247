package com.zalbevik.rafiq.integrations.egypt.fil_khedma.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A category of FilKhedma services (e.g. plumbing), with the words that name it.
 */
public class FilKhedmaCategory {

    /**
     * Gson leaves a missing key null, so the name, keywords and services can each be null.
     */
    @SerializedName("name")
    private String name;

    @SerializedName("keywords")
    private ArrayList<String> keywords;

    @SerializedName("services")
    private ArrayList<Service> services;

    public String getName() {
        return name;
    }

    public ArrayList<String> getKeywords() {
        return keywords;
    }

    public ArrayList<Service> getServices() {
        return services;
    }

    /**
     * One service that can be booked, with its price and the words that name it.
     */
    public static class Service {

        @SerializedName("id")
        private String id;

        @SerializedName("name")
        private String name;

        @SerializedName("description")
        private String description;

        /**
         * The price is kept as the text the answer gives, not as a number.
         */
        @SerializedName("price")
        private String price;

        /**
         * Null when the answer has no keywords for the service.
         */
        @SerializedName("keywords")
        private ArrayList<String> keywords;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getPrice() {
            return price;
        }

        public ArrayList<String> getKeywords() {
            return keywords;
        }
    }
}
