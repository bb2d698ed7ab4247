/*
 * Wraps a Retrofit service on the FilKhedma base URL with two asynchronous calls: fetching the
 * service catalogue, and posting one home-service request as a form. Each public method builds its
 * call and enqueues it, so the result or the failure reaches only the caller's callback; nothing
 * is returned or kept.
 */
package com.zalbevik.rafiq.integrations.egypt.fil_khedma;

import com.zalbevik.rafiq.integrations.egypt.fil_khedma.response.FilKhedmaServicesResponse;
import com.zalbevik.rafiq.integrations.egypt.fil_khedma.response.MailResponse;
import com.zalbevik.rafiq.utils.ServiceUrls;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Gets the FilKhedma services to choose from, and sends a home-service request. The request's
 * answer tells whether it was taken and whether the user's area is served.
 */
public class FilKhedmaManger {

    /**
     * Paths here are relative to the FilKhedma base URL passed to ServiceUrls in the constructor.
     */
    private interface FilKhedmaService {
        @GET("services")
        Call<FilKhedmaServicesResponse> getServices();

        @FormUrlEncoded
        @POST("request")
        Call<MailResponse> sendMail(@Field("name") String name, @Field("phone") String phone,
                                    @Field("email") String email, @Field("address") String address,
                                    @Field("area") String area, @Field("preferred_date") String preferredDate,
                                    @Field("other_area") boolean otherArea, @Field("description") String description,
                                    @Field("category_name") String categoryName, @Field("service_name") String serviceName,
                                    @Field("service_id") String serviceId,
                                    @Field("service_description") String serviceDescription,
                                    @Field("phone_verified") boolean phoneVerified);
    }

    private FilKhedmaService mFilKhedmaService;

    public FilKhedmaManger() {
        mFilKhedmaService = ServiceUrls.createRetrofitService(ServiceUrls.FILKHEDMA, FilKhedmaService.class);
    }

    public void getServices(Callback<FilKhedmaServicesResponse> callback) {
        // enqueue returns at once; the callback later gets the parsed catalogue or the failure.
        mFilKhedmaService.getServices().enqueue(callback);
    }

    public void sendMail(String name, String phone, String email, String address, String area, String preferred_date,
                         boolean otherArea, String description, String category_name, String service_name,
                         String service_id, String service_description, boolean phoneVerified,
                         Callback<MailResponse> callback) {
        // Arguments pass through in the interface's parameter order; eleven are Strings, so
        // swapping two would still compile but post values under the wrong field names.
        mFilKhedmaService.sendMail(name, phone, email, address, area, preferred_date, otherArea, description,
                category_name, service_name, service_id, service_description, phoneVerified).enqueue(callback);
    }
}
