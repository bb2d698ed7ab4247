package com.zalbevik.rafiq.main;

/**
 * Ids of the screens that are opened by id but have no navigation row. Each id is used by no
 * other screen (1, 2, 3, 4, 6, 8, 11, 12, 14, 16 and 18 are taken).
 */
public class FragmentIds
{
    /**
     * A new id must avoid the taken ones, or setCurrentFragment routes it to another screen.
     */
    public static final int BALANCE_RECHARGE = 19;
    public static final int DEALS = 20;
}
