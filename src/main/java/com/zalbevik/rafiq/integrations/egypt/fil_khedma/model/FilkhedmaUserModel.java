/*
 * Plain holder for one request: the constructor fixes the contact details and the chosen service,
 * and the area, preferred date, other-area flag, description and category name are filled in later
 * through setters. The field names match the form fields that FilKhedmaManger.sendMail posts,
 * apart from phone_verified, which is not held here.
 */
package com.zalbevik.rafiq.integrations.egypt.fil_khedma.model;

/**
 * What the FilKhedma dialog collected for one request: who asks, where and when, and for which
 * service.
 */
public class FilkhedmaUserModel {

    private String name;
    private String phone;
    private String email;
    private String address;
    /**
     * Null until setArea is called; preferred_date, description and category_name likewise stay
     * null until their setters run.
     */
    private String area;
    private String preferred_date;
    /**
     * False until setOtherArea is called.
     */
    private boolean otherArea;
    private String description;
    private String category_name;
    private String service_name;
    private String service_id;
    private String service_description;

    /**
     * The seven values taken here have no setters, so they stay as given for the object's life.
     */
    public FilkhedmaUserModel(String name, String phone, String email, String address, String service_name,
                              String service_id, String service_description) {
        this.name = name;
        this.phone = phone;
        this.email = email;
        this.address = address;
        this.service_name = service_name;
        this.service_id = service_id;
        this.service_description = service_description;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getAddress() {
        return address;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getPreferred_date() {
        return preferred_date;
    }

    public void setPreferred_date(String preferred_date) {
        this.preferred_date = preferred_date;
    }

    public boolean isOtherArea() {
        return otherArea;
    }

    public void setOtherArea(boolean otherArea) {
        this.otherArea = otherArea;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getService_name() {
        return service_name;
    }

    public String getService_id() {
        return service_id;
    }

    public String getService_description() {
        return service_description;
    }
}
