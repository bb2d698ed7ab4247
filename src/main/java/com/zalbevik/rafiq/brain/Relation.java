package com.zalbevik.rafiq.brain;

/**
 * A link from a dictionary word to a command, with its rank (Constants.RelationConstants:
 * 1 keyword, 2 normal).
 */
public class Relation {

    private final int mCommand;
    /**
     * A stored rank comes from the dictionary's relations text; Word.getRelationRank uses 0 for no
     * relation.
     */
    private final int mRelationRank;

    public Relation(int command, int relationRank) {
        mCommand = command;
        mRelationRank = relationRank;
    }

    public int getCommand() {
        return mCommand;
    }

    public int getRelationRank() {
        return mRelationRank;
    }
}
