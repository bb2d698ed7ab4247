package com.zalbevik.rafiq.brain.database.items;

import android.util.Pair;

import java.util.ArrayList;

/**
 * A command with the (command, parameter) pairs that relate to it, as Checker reads them.
 */
public class RelationDatabaseItem {

    private int command;
    /**
     * android.util.Pair exposes first and second as public final fields.
     */
    private ArrayList<Pair<Integer, Integer>> relations;

    public int getCommand() {
        return command;
    }

    public ArrayList<Pair<Integer, Integer>> getRelations() {
        return relations;
    }
}
