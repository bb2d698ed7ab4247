/*
 * Holds the suggestion row shown under the chat and builds its default form. The default lists six
 * preset actions, then reads the command the Recommender stored in the default preferences and
 * moves the matching preset to the front. setRecommendationChatItem replaces the current row,
 * resetToDefault puts a freshly built default back, and getRecommendationChatItem returns
 * whichever is current.
 */
package com.zalbevik.rafiq.recommendation;

import android.content.Context;
import android.preference.PreferenceManager;

import com.zalbevik.rafiq.R;
import com.zalbevik.rafiq.actions.FootballMatchesAction;
import com.zalbevik.rafiq.actions.GamesAction;
import com.zalbevik.rafiq.actions.GoogleTrendsAction;
import com.zalbevik.rafiq.actions.NewsAction;
import com.zalbevik.rafiq.actions.OffersAction;
import com.zalbevik.rafiq.actions.WeatherAction;
import com.zalbevik.rafiq.brain.recommender.Recommender;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.RecommendationChatItem;

import java.util.ArrayList;

/**
 * The suggestion row under the chat: the default one (marked add-to-default, which the chat
 * history keeps), and the current one.
 */
public class RecommendationDisplayManager {

    private Context mContext;
    private RecommendationChatItem mRecommendationChatItem;

    public RecommendationDisplayManager(Context context) {
        // mContext must be set before getDefaultItems runs, because that method reads the
        // preferences through it.
        mContext = context;
        mRecommendationChatItem = new RecommendationChatItem(getDefaultItems(), true);
    }

    public void resetToDefault() {
        // Builds a new list, so a command the Recommender stored since the last build now comes
        // first.
        mRecommendationChatItem = new RecommendationChatItem(getDefaultItems(), true);
    }

    public RecommendationChatItem getRecommendationChatItem() {
        return mRecommendationChatItem;
    }

    public void setRecommendationChatItem(RecommendationChatItem recommendationChatItem) {
        mRecommendationChatItem = recommendationChatItem;
    }

    /**
     * The presets, with the command the Recommender prepared (the one used most) first.
     */
    private ArrayList<RecommendationItem> getDefaultItems() {
        FootballMatchesAction footballMatchesAction = new FootballMatchesAction();
        footballMatchesAction.setMatchDay(1);
        NewsAction newsAction = new NewsAction();
        newsAction.setFootball(false);
        WeatherAction weatherAction = new WeatherAction(1, 1);
        weatherAction.setRecommendation(true);

        ArrayList<RecommendationItem> items = new ArrayList<>();
        // Every preset has no icon (-1) and source 2. This order is the one shown when no stored
        // command matches.
        items.add(new RecommendationItem(footballMatchesAction, R.string.football_matches_recommendation_default, -1, 2));
        items.add(new RecommendationItem(weatherAction, R.string.weather_recommendation_default, -1, 2));
        items.add(new RecommendationItem(newsAction, R.string.news_recommendation_default, -1, 2));
        items.add(new RecommendationItem(new OffersAction(), R.string.offers_discounts_default_egypt, -1, 2));
        items.add(new RecommendationItem(new GamesAction(), R.string.games_recommendation, -1, 2));
        items.add(new RecommendationItem(new GoogleTrendsAction(), R.string.trends_recommendation, -1, 2));

        // With no stored command the value is 0, and the list keeps its written order unless some
        // preset's action type is 0.
        int recommendedCommand = PreferenceManager.getDefaultSharedPreferences(mContext)
                .getInt(Recommender.RECOMMENDED_COMMAND_KEY, 0);
        // The scan starts at 1 because the first item needs no move. Example: if the stored
        // command is the news action's type, news at index 2 is removed and put at 0, giving news,
        // football, weather, offers, games, trends.
        for (int i = 1; i < items.size(); i++) {
            if (items.get(i).getBaseAction().getActionType() == recommendedCommand) {
                items.add(0, items.remove(i));
            }
        }
        return items;
    }
}
