/*
 * Checks FoodRecipeAsyncTask's two outcomes on served data. A sentence that names a known meal
 * yields just that recipe, with found and exact-match both true. An unknown meal yields three
 * other recipes, with both flags false.
 */
package com.zalbevik.rafiq.action_performer.performers.food_recipe;

import static com.zalbevik.rafiq.utils.OutsideServicesForTests.answer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.BaseChatItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.RecipeItem;
import com.zalbevik.rafiq.utils.OutsideServicesForTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class FoodRecipeAsyncTaskTest {

    /**
     * Holds the task most recently built by search, so its flags can be read after answer returns;
     * each search replaces it.
     */
    private FoodRecipeAsyncTask mTask;

    private ArrayList<BaseChatItem> search(String text) throws InterruptedException {
        return answer(task -> (mTask = new FoodRecipeAsyncTask(task, text)).execute());
    }

    @Test
    public void aNamedMealIsFoundExactlyAndAnUnknownOneGivesOthers() throws InterruptedException {
        OutsideServicesForTests.use();

        // The meal name is found inside a longer sentence, not only when it is given on its own.
        ArrayList<BaseChatItem> found = search("عايز أعمل كشري");
        assertTrue(mTask.isExactMatch() && mTask.isFound());
        assertEquals(1, found.size());
        assertEquals("كشري", ((RecipeItem) found.get(0)).getName());

        ArrayList<BaseChatItem> others = search("بيتزا");
        assertFalse(mTask.isExactMatch() || mTask.isFound());
        // The unknown meal still yields a non-empty result: three recipes.
        assertEquals(3, others.size());
    }
}
