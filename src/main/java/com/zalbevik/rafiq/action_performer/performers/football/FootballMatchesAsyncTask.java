/*
 * Works out the request date from the match day, asks the football service for that date's
 * matches, turns each JSON entry into a FootballMatchItem and wraps the whole list in one category
 * item that carries the match day. All the work happens in this override of ChatItemsAsyncTask's
 * fetchChatItems. An IOException from the request is not caught here and leaves the method.
 */
package com.zalbevik.rafiq.action_performer.performers.football;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalbevik.rafiq.action_performer.base.AsyncTaskInterface;
import com.zalbevik.rafiq.action_performer.base.ChatItemsAsyncTask;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.BaseChatItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.FootballMaatchesItemWithCategories;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.FootballMatchItem;
import com.zalbevik.rafiq.utils.ServiceUrls;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Asks the football service for the matches of a match day (2 tomorrow, 3 yesterday, any other
 * today) and hands them on as one FootballMaatchesItemWithCategories of that match day, whose list
 * is empty when no match is played; null when the service could not be reached.
 */
public class FootballMatchesAsyncTask extends ChatItemsAsyncTask {

    /**
     * Match-day code set by the caller. Only 2 and 3 move the date; every other value, 1 or 0
     * included, means today.
     */
    private int mMatchDay;

    public FootballMatchesAsyncTask(AsyncTaskInterface asyncTaskInterface, int matchDay) {
        super(asyncTaskInterface);
        mMatchDay = matchDay;
    }

    @Override
    protected ArrayList<BaseChatItem> fetchChatItems() throws IOException {
        Calendar day = Calendar.getInstance();
        // The offset is 2 → +1, 3 → −1, else 0. Calendar.add carries across month and year ends,
        // so with code 2 on the last day of a month the query asks for the first of the next
        // month. The base time is the device clock in its default time zone.
        day.add(Calendar.DAY_OF_YEAR, mMatchDay == 2 ? 1 : mMatchDay == 3 ? -1 : 0);
        // With Locale.ENGLISH the digits stay ASCII under any device locale, so an Arabic locale
        // cannot change the date string in the query.
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(day.getTime());
        JsonObject answer = ServiceUrls.getJson(ServiceUrls.get(ServiceUrls.FOOTBALL) + "matches", "date", date);
        ArrayList<FootballMatchItem> matches = new ArrayList<>();
        // The answer must hold a "matches" array. An empty array gives an empty match list, not an
        // error.
        for (JsonElement element : answer.getAsJsonArray("matches")) {
            JsonObject match = element.getAsJsonObject();
            // Each entry must carry all ten keys with these types. A missing key makes get return
            // null, and the getAs call then throws.
            matches.add(new FootballMatchItem(match.get("status").getAsInt(), match.get("date").getAsLong(),
                    match.get("championship").getAsString(), match.get("home").getAsString(),
                    match.get("away").getAsString(), match.get("home_score").getAsInt(),
                    match.get("away_score").getAsInt(), match.get("home_penalty").getAsInt(),
                    match.get("away_penalty").getAsInt(), match.get("minutes").getAsInt()));
        }
        // Exactly one item is returned even on a day without matches, so the reader of the result
        // can always take element 0.
        ArrayList<BaseChatItem> matchDayItems = new ArrayList<>();
        matchDayItems.add(new FootballMaatchesItemWithCategories(mMatchDay, matches));
        return matchDayItems;
    }
}
