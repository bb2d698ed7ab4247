package com.zalbevik.rafiq.action_generator.base;

import com.zalbevik.rafiq.utils.ServiceUrls;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Values and small helpers the generators share.
 */
public class GeneratorConstants {

    public static class Buyer {

        /**
         * The short product link Souq keeps for an item id.
         */
        public static String getShorterVersionOfUrl(String itemId) {
            return ServiceUrls.get(ServiceUrls.SOUQ) + "i/" + itemId + "/";
        }

        /**
         * Tags a product link with the placement it was shown in (e.g. "search").
         */
        public static String addAffiliateDCM(String url, String placement) throws UnsupportedEncodingException {
            return url + (url.contains("?") ? "&" : "?") + "dcm_placement=" + URLEncoder.encode(placement, "UTF-8");
        }
    }
}
