/*
 * Checks that chat history survives storage: five chat items of different kinds are encoded,
 * written through DatabaseManager into the Robolectric application's database, read back and
 * decoded. Each decoded item must have the same class and item type as its original. It must also
 * re-encode to exactly the string stored for the original, so every field the encoder writes is
 * compared without field-by-field checks. A few direct reads of nested values back this up.
 */
package com.zalbevik.rafiq.brain.database.database_utils;

import static org.junit.Assert.assertEquals;

import com.zalbevik.rafiq.actions.DateTimeAction;
import com.zalbevik.rafiq.actions.TextAction;
import com.zalbevik.rafiq.brain.database.DatabaseManager;
import com.zalbevik.rafiq.brain.database.items.ChatHistoryDatabaseItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.BaseChatItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.DateTimeItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.FootballMaatchesItemWithCategories;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.FootballMatchItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.RecommendationChatItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.TextItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.WeatherItem;
import com.zalbevik.rafiq.recommendation.RecommendationItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BaseChatItemEncoderDecoderTest {

    @Test
    public void storedHistoryComesBackWithTheSameTypesAndContents() {
        DateTimeAction dateTimeAction = new DateTimeAction();
        // Gives the nested DateTimeAction a field value that has to survive inside the encoded
        // DateTimeItem, not only the item's own strings.
        dateTimeAction.setMeridian("pm");
        ArrayList<FootballMatchItem> matches = new ArrayList<>(Arrays.asList(
                new FootballMatchItem(9, 1700000000000L, "الدوري", "الأهلي", "الزمالك", 2, 2, 4, 3, 90)));
        // The recommendation wraps a TextAction, so an action nested two levels deep is part of
        // the round trip.
        ArrayList<RecommendationItem> recommendations = new ArrayList<>(Arrays.asList(
                new RecommendationItem(new TextAction("سامسونج", 0, 4, false), "سامسونج (12)", -1, 1)));
        ArrayList<BaseChatItem> items = new ArrayList<>(Arrays.asList(
                new TextItem(1, "الجو عامل ايه"),
                new WeatherItem("القاهرة", "31", "C", "40", "Clear", true),
                new FootballMaatchesItemWithCategories(1, matches),
                new DateTimeItem("03:15", "م", "الأحد", "1 يناير 2023", "9 جمادى الآخرة 1444", dateTimeAction),
                new RecommendationChatItem(recommendations, true)));
        // Set after construction, so the re-encoding check also covers state that does not come
        // from a constructor argument.
        items.get(0).setSelectionEnabled(false);

        BaseChatItemEncoderDecoder encoderDecoder = new BaseChatItemEncoderDecoder();
        // Encoding happens before storage; these encoded strings are the reference each decoded
        // item is compared against below.
        ArrayList<ChatHistoryDatabaseItem> encoded = encoderDecoder.encodeArrayList(items);
        // The lambda is the data-change listener, which this test ignores.
        DatabaseManager databaseManager = new DatabaseManager(RuntimeEnvironment.getApplication(), isDataChanged -> { });
        // Emptied first so the read below returns exactly these five rows; any rows already
        // present would shift every index compared in the loop.
        databaseManager.deleteAllChatHistoryItems();
        databaseManager.addChatHistoryItemArrayList(encoded);
        // The index-by-index loop relies on rows coming back in the order they were added.
        ArrayList<BaseChatItem> decoded = encoderDecoder.decodeArrayList(databaseManager.getAllChatHistoryItems());

        assertEquals(items.size(), decoded.size());
        for (int i = 0; i < items.size(); i++) {
            assertEquals(items.get(i).getClass(), decoded.get(i).getClass());
            assertEquals(items.get(i).getItemType(), decoded.get(i).getItemType());
            // every field, nested items and actions included, encodes as it did before storing
            assertEquals(encoded.get(i).getEncodedItem(), encoderDecoder.encode(decoded.get(i)).getEncodedItem());
        }
        // Index 4 is the RecommendationChatItem; its action is cast back to TextAction to confirm
        // the concrete action type and its Arabic text are restored.
        RecommendationItem recommendation = ((RecommendationChatItem) decoded.get(4)).getRecommendationItems().get(0);
        assertEquals("سامسونج", ((TextAction) recommendation.getBaseAction()).getText());
        assertEquals(items.get(0).getEpocTime(), decoded.get(0).getEpocTime());
        // Index 2 holds the football matches; the first match's home team must come back as given.
        assertEquals("الأهلي", ((FootballMaatchesItemWithCategories) decoded.get(2)).getMainItemArrayList().get(0).getHomeTeamName());
    }
}
