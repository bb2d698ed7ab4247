package com.zalbevik.rafiq.recommendation;

import java.io.Serializable;

/**
 * One suggestion the user can tap: its title.
 */
public class RecommendationItem implements Serializable {
    private final String title;

    public RecommendationItem(String title) {
        this.title = title;
    }
}
