package com.zalbevik.rafiq.integrations.egypt.souq;

import android.content.Context;

import com.zalbevik.rafiq.integrations.egypt.souq.souq_core.responses.SouqResponseContainer;
import com.zalbevik.rafiq.utils.ServiceUrls;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Souq's product search. The query is the user's text, or a pretty URL that an earlier answer gave
 * for a brand or a price range; both go to the same endpoint.
 */
public class SouqManager {

    private interface SouqService {
        /**
         * Retrofit encodes q as a query value, so a pretty URL passed here is escaped. A null show
         * is left out of the request.
         */
        @GET("search")
        Call<SouqResponseContainer> search(@Query("q") String query, @Query("show") String show);
    }

    private SouqService mSouqService;

    public SouqManager(Context context) {
        mSouqService = ServiceUrls.createRetrofitService(ServiceUrls.SOUQ, SouqService.class);
    }

    /**
     * The callback gets the answer or the failure; nothing is returned here.
     */
    public void search(String query, String show, Callback<SouqResponseContainer> callback) {
        mSouqService.search(query, show).enqueue(callback);
    }
}
