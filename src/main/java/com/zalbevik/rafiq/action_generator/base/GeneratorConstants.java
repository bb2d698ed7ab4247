package com.zalbevik.rafiq.action_generator.base;

import com.zalbevik.rafiq.utils.ServiceUrls;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Values and small helpers the generators share.
 */
public class GeneratorConstants {

    /**
     * Words that set an action's fields, written as LanguageUtils.adjustString gives them (ه for
     * ة, bare alef); a word counts with or without its article or joined particle.
     */
    public static class Words {
        /**
         * Matched through saysAnyOf, which compares one sentence word at a time, so each entry
         * must be a single word; an entry with a space never matches.
         */
        public static final String[] TOMORROW = {"بكره", "بكرا", "غدا", "غدوه", "باكر"};
        public static final String[] YESTERDAY = {"امبارح", "مبارح", "امس", "البارحه"};
        public static final String[] TIME = {"ساعه", "وقت"};
        public static final String[] DATE = {"تاريخ", "يوم", "النهارده", "شهر"};
        public static final String[] EVENING = {"بليل", "ليل", "مسا", "مساء", "عصر", "مغرب", "عشا", "ضهر"};
        public static final String[] SILENT = {"صامت", "سايلنت"};
        public static final String[] VIBRATE = {"هزاز", "فايبريشن"};
        public static final String[] SPORTS = {"رياضه", "كوره", "ماتش", "مباريات"};
        /**
         * Words of asking that name nothing, left out of the words that go with a command.
         */
        public static final String[] FILLER = {"عايز", "عاوز", "عايزه", "عاوزه", "ابغي", "اريد", "ممكن", "لو",
                "سمحت", "فضلك", "يا", "رفيق"};
    }

    public static class Buyer {

        /**
         * The short product link Souq keeps for an item id.
         */
        public static String getShorterVersionOfUrl(String itemId) {
            // The item id is put into the path as given, not encoded.
            return ServiceUrls.get(ServiceUrls.SOUQ) + "i/" + itemId + "/";
        }

        /**
         * Tags a product link with the placement it was shown in (e.g. "search").
         */
        public static String addAffiliateDCM(String url, String placement) throws UnsupportedEncodingException {
            // The placement is URL-encoded as UTF-8. An existing query is kept and the tag is
            // added with &, e.g. ".../i/123/" with "search" gives
            // ".../i/123/?dcm_placement=search".
            return url + (url.contains("?") ? "&" : "?") + "dcm_placement=" + URLEncoder.encode(placement, "UTF-8");
        }
    }
}
