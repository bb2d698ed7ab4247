package com.zalbevik.rafiq.integrations.egypt.waffarha;

import com.zalbevik.rafiq.integrations.egypt.waffarha.waffarha_core.responses.WaffarhaCategoryResponse;
import com.zalbevik.rafiq.integrations.egypt.waffarha.waffarha_core.responses.WaffarhaOffersResponse;
import com.zalbevik.rafiq.utils.ServiceUrls;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Waffarha's offer categories and its newest offers, page by page, of one category or of all.
 */
public class WaffarhaManager {

    /**
     * Paths are relative to the Waffarha base URL that ServiceUrls supplies.
     */
    private interface WaffarhaService {
        @GET("categories")
        Call<WaffarhaCategoryResponse> getCategories();

        // a null category is left out of the request, which asks for every category
        @GET("offers")
        Call<WaffarhaOffersResponse> getRecentOffers(@Query("page") int page, @Query("category_id") Integer categoryId);
    }

    private WaffarhaService mWaffarhaService;

    public WaffarhaManager() {
        // Built once per manager; each call below only enqueues, so it never blocks.
        mWaffarhaService = ServiceUrls.createRetrofitService(ServiceUrls.WAFFARHA, WaffarhaService.class);
    }

    public void getCategories(Callback<WaffarhaCategoryResponse> callback) {
        // Asynchronous: the answer or failure reaches the callback later.
        mWaffarhaService.getCategories().enqueue(callback);
    }

    public void getRecentOffersByCategory(int page, Integer categoryId, Callback<WaffarhaOffersResponse> callback) {
        mWaffarhaService.getRecentOffers(page, categoryId).enqueue(callback);
    }

    public void getRecentOffers(int page, Callback<WaffarhaOffersResponse> callback) {
        // A null category is dropped from the query, so every category is asked for.
        getRecentOffersByCategory(page, null, callback);
    }
}
