/*
 * Checks that FootballMatchesAsyncTask, asked for match day 3, delivers one item that groups that
 * day's two served matches. It also checks the championship, home team, status id and home penalty
 * score that the second match takes from the served data.
 */
package com.zalbevik.rafiq.action_performer.performers.football;

import static com.zalbevik.rafiq.utils.OutsideServicesForTests.answer;
import static org.junit.Assert.assertEquals;

import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.BaseChatItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.FootballMaatchesItemWithCategories;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.FootballMatchItem;
import com.zalbevik.rafiq.utils.OutsideServicesForTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class FootballMatchesAsyncTaskTest {

    @Test
    public void yesterdaysMatchesComeAsOneMatchDay() throws InterruptedException {
        OutsideServicesForTests.use();

        // match day 3 is yesterday
        ArrayList<BaseChatItem> items = answer(task -> new FootballMatchesAsyncTask(task, 3).execute());
        assertEquals(1, items.size());
        FootballMaatchesItemWithCategories day = (FootballMaatchesItemWithCategories) items.get(0);
        // The grouping item keeps the id it was asked for.
        assertEquals(3, day.getMatchDayId());
        assertEquals(2, day.getMainItemArrayList().size());
        // Index 1 depends on the matches keeping the order in which they are served.
        FootballMatchItem cup = day.getMainItemArrayList().get(1);
        assertEquals("كأس مصر", cup.getChampionshipName());
        assertEquals("الزمالك", cup.getHomeTeamName());
        assertEquals(9, cup.getMatchStatusId());
        assertEquals(4, cup.getHomePenaltyScore());
    }
}
