package com.zalbevik.rafiq.actions;

import com.zalbevik.rafiq.brain.database.constants.Constants;

/**
 * Asks for a home-maintenance service request: the service picked, with its category, id,
 * description and price as the request dialog shows and sends them.
 */
public class FilKhedmaAction extends BaseAction
{
    private String serviceName;
    private String categoryName;
    /**
     * The service id is a string, not a number.
     */
    private String serviceId;
    private String serviceDescription;
    /**
     * A string, as the dialog shows and sends it. No arithmetic is done on it.
     */
    private String price;

    public FilKhedmaAction()
    {
        super(Constants.Commands.FIL_KHEDMA);
    }

    /**
     * All five values are set in one call. With no single setters, they always describe the same
     * service.
     */
    public void setService(String serviceName, String categoryName, String serviceId,
                           String serviceDescription, String price)
    {
        this.serviceName = serviceName;
        this.categoryName = categoryName;
        this.serviceId = serviceId;
        this.serviceDescription = serviceDescription;
        this.price = price;
    }

    public String getServiceName()
    {
        return serviceName;
    }

    public String getCategoryName()
    {
        return categoryName;
    }

    public String getServiceId()
    {
        return serviceId;
    }

    public String getServiceDescription()
    {
        return serviceDescription;
    }

    public String getPrice()
    {
        return price;
    }
}
