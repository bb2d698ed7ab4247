package com.zalbevik.rafiq.recommendation;

import android.content.Context;

import com.zalbevik.rafiq.actions.BaseAction;

import java.io.Serializable;

/**
 * One suggestion the user can tap: the action it performs, its text (given, or a string resource
 * when the text is null) and its icon (a drawable resource, -1 for none). The last number says
 * where it comes from: 1 made from data at run time (a brand, a sentence), 2 a preset.
 */
public class RecommendationItem implements Serializable {
    /**
     * Serializable: every field must be too, BaseAction included, or writing the item fails.
     */
    private final BaseAction baseAction;
    private final String title;
    private final int stringRes;
    private final int iconRes;
    private final int source;

    /**
     * title stays null, so getString looks up stringRes.
     */
    public RecommendationItem(BaseAction baseAction, int stringRes, int iconRes, int source) {
        this(baseAction, null, stringRes, iconRes, source);
    }

    /**
     * title must not be null: stringRes is 0 here, and getString falls back to it when title is
     * null.
     */
    public RecommendationItem(BaseAction baseAction, String title, int iconRes, int source) {
        this(baseAction, title, 0, iconRes, source);
    }

    private RecommendationItem(BaseAction baseAction, String title, int stringRes, int iconRes, int source) {
        this.baseAction = baseAction;
        this.title = title;
        this.stringRes = stringRes;
        this.iconRes = iconRes;
        this.source = source;
    }

    public String getString(Context context) {
        return title != null ? title : context.getString(stringRes);
    }

    public BaseAction getBaseAction() {
        return baseAction;
    }

    public int getIconRes() {
        return iconRes;
    }
}
