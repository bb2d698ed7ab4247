package com.zalbevik.rafiq.main.fragments.abilities;

import android.content.Context;

import com.zalbevik.rafiq.R;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.AbilitiesItem;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Builds the chat items that tell what Rafiq can do at a given step.
 */
public class AbilitiesItemGenerator {

    /**
     * What the shopping search understands, with example requests.
     */
    public static AbilitiesItem generateSouq(Context context) {
        // The examples are copied into a new ArrayList because Arrays.asList gives a fixed-size
        // list. The item gets one that allows adding and removing.
        return new AbilitiesItem(context.getString(R.string.souq_abilities_title),
                new ArrayList<>(Arrays.asList(context.getResources().getStringArray(R.array.souq_abilities_examples))));
    }
}
