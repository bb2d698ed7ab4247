package com.zalbevik.rafiq.utils;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.jsoup.Jsoup;

import java.io.IOException;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Where each outside service is reached: one setting per service, the Java system property
 * "rafiq.url." + the service's name, read when a client is made. A base URL ends with "/"; for
 * the two currency pages the setting is the page itself, and the URL their code writes is the
 * default. The other services have no default: the start and the tests point every setting at
 * the local replacement with useServer. System properties, not preferences, because some
 * clients are made without a Context and the replacement gets a new port in every process.
 */
public class ServiceUrls
{
    public static final String IP_LOCATION = "ip_location";
    public static final String CURRENCY_EGYPT = "currency_egypt";
    public static final String CURRENCY_SAUDI = "currency_saudi";
    public static final String SOUQ = "souq";
    public static final String AMAZON = "amazon";
    public static final String WAFFARHA = "waffarha";
    public static final String CAREEM = "careem";
    public static final String FILKHEDMA = "filkhedma";
    public static final String WEATHER = "weather";
    public static final String FOOTBALL = "football";
    public static final String RECIPES = "recipes";

    /**
     * Must list every name constant above. A name left out is not set by useServer, and get then
     * returns null for it.
     */
    private static final String[] SERVICES = {IP_LOCATION, CURRENCY_EGYPT, CURRENCY_SAUDI, SOUQ, AMAZON,
            WAFFARHA, CAREEM, FILKHEDMA, WEATHER, FOOTBALL, RECIPES};

    private static final String PREFIX = "rafiq.url.";

    public static String get(String service)
    {
        // Null when the property is unset. Retrofit's baseUrl rejects null, so
        // createRetrofitService fails for a service that has no setting.
        return get(service, null);
    }

    public static String get(String service, String defaultUrl)
    {
        return System.getProperty(PREFIX + service, defaultUrl);
    }

    /**
     * Points every service at one server that holds each under a folder of its name, e.g.
     * "http://127.0.0.1:4000/" gives "http://127.0.0.1:4000/souq/".
     */
    public static void useServer(String baseUrl)
    {
        for (String service : SERVICES)
        {
            System.setProperty(PREFIX + service, baseUrl + service + "/");
        }
    }

    /**
     * A Retrofit client of a service's API, reading JSON with Gson. Callbacks run on the main
     * thread, as Retrofit does on a device (it cannot tell Robolectric from a plain JVM).
     */
    public static <T> T createRetrofitService(String service, Class<T> api)
    {
        // Handler.post's boolean result is dropped by the Executor method reference. A callback
        // posted after the main looper has quit is lost without error.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(get(service))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainHandler::post)
                .build()
                .create(api);
    }

    /**
     * GETs a JSON answer, with the query parameters given as name, value, name, value...; an
     * IOException when the service cannot be reached or answers with an error status.
     */
    public static JsonObject getJson(String url, String... params) throws IOException
    {
        // The params are name/value pairs, so an odd count is rejected by Jsoup. ignoreContentType
        // is needed because Jsoup otherwise refuses a JSON content type.
        String body = Jsoup.connect(url).data(params).ignoreContentType(true).execute().body();
        // A body that is a JSON array or primitive throws an unchecked IllegalStateException here,
        // not an IOException.
        return JsonParser.parseString(body).getAsJsonObject();
    }
}
