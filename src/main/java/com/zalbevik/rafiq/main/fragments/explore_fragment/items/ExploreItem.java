package com.zalbevik.rafiq.main.fragments.explore_fragment.items;

import com.zalbevik.rafiq.actions.TextAction;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.RecommendationChatItem;
import com.zalbevik.rafiq.recommendation.RecommendationItem;

import java.util.ArrayList;

/**
 * A topic of the explore screen: a title and the sentences it suggests saying to Rafiq.
 */
public class ExploreItem {
    private String id;
    private String title;
    private ArrayList<String> sentences;

    public ExploreItem(String id, String title, ArrayList<String> sentences) {
        this.id = id;
        this.title = title;
        this.sentences = sentences;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<String> getSentences() {
        return sentences;
    }

    /**
     * The suggested sentences as one recommendation card. A tapped sentence is classified as if
     * the user had said it.
     */
    public RecommendationChatItem buildRecommendationChatItem() {
        // One suggestion per sentence, in the same order. The sentences must not be null. An empty
        // list gives a card with no buttons.
        ArrayList<RecommendationItem> recommendationItems = new ArrayList<>();
        for (String sentence : sentences) {
            recommendationItems.add(new RecommendationItem(new TextAction(sentence, 0, 0, true), sentence, -1, 1));
        }
        return new RecommendationChatItem(recommendationItems, false);
    }
}
