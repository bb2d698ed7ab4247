/*
 * Wraps a day's list of FootballMatchItem entries in one chat entry, tagged with the day it
 * covers.
 */
package com.zalbevik.rafiq.main.fragments.home_fragment.chat_items;

import java.util.ArrayList;

/**
 * The football matches of one match day (1 today, 2 tomorrow, 3 yesterday), shown together.
 */
public class FootballMaatchesItemWithCategories extends BaseChatItem
{
    public static final int ITEM_TYPE = 53;

    /**
     * Not checked here: any int is stored as given, so callers must keep to the three day codes.
     */
    private final int matchDayId;
    private final ArrayList<FootballMatchItem> mainItemArrayList;

    public FootballMaatchesItemWithCategories(int matchDayId, ArrayList<FootballMatchItem> mainItemArrayList)
    {
        super(ITEM_TYPE);
        this.matchDayId = matchDayId;
        this.mainItemArrayList = mainItemArrayList;
    }

    public int getMatchDayId()
    {
        return matchDayId;
    }

    public ArrayList<FootballMatchItem> getMainItemArrayList()
    {
        return mainItemArrayList;
    }
}
