package com.zalbevik.rafiq.main.fragments.home_fragment.chat_adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.zalbevik.rafiq.actions.DateTimeAction;
import com.zalbevik.rafiq.actions.TextAction;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.AbilitiesItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.BaseChatItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.DateSeparatorItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.DateTimeItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.FootballMaatchesItemWithCategories;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.FootballMatchItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.GridChoicesItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.LikeDislikeItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.LoadingItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.NativeAdItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.OffersPointerItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.RecommendationChatItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.TextItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.WeatherItem;
import com.zalbevik.rafiq.recommendation.RecommendationItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ChatRecyclerViewAdapterTest {

    private final ArrayList<RecommendationItem> performed = new ArrayList<>();

    @Test
    public void eachKindIsBoundToItsOwnViewAndATappedRecommendationIsPerformed() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AdView adView = new AdView(activity, null);
        RecommendationItem recommendation = new RecommendationItem(new TextAction("النهارده ايه", 0, 0, true), "النهارده ايه", -1, 1);
        ArrayList<FootballMatchItem> matches = new ArrayList<>(Arrays.asList(
                new FootballMatchItem(9, 0, "الكأس", "الأهلي", "الزمالك", 1, 0, -1, -1, 90)));
        DateSeparatorItem dateSeparatorItem = new DateSeparatorItem();
        dateSeparatorItem.setText("الأحد، 01 يناير");
        ArrayList<BaseChatItem> items = new ArrayList<>(Arrays.asList(
                new TextItem(2, "أهلا بيك"),
                new RecommendationChatItem(new ArrayList<>(Arrays.asList(recommendation)), false),
                new GridChoicesItem(new ArrayList<>(Arrays.asList(new RecommendationItem(null, "أخبار", -1, 1))), true),
                new LoadingItem(),
                dateSeparatorItem,
                new DateTimeItem("03:15", "م", "الأحد", "1 يناير 2023", "9 جمادى الآخرة 1444", new DateTimeAction()),
                new WeatherItem("القاهرة", "31", "C", "40", "Clear", false),
                new FootballMatchItem(1, 0, "الدوري", "الإسماعيلي", "المصري", 0, 0, -1, -1, 0),
                new FootballMaatchesItemWithCategories(1, matches),
                new AbilitiesItem("تقدر تقول", new ArrayList<>(Arrays.asList("موبايل سامسونج"))),
                new LikeDislikeItem("weather"),
                new OffersPointerItem("https://offers.example/today"),
                new NativeAdItem(adView)));
        String[] shown = {"أهلا بيك", "النهارده ايه", "أخبار", null, "الأحد، 01 يناير", "الأحد", "القاهرة",
                "الإسماعيلي", "الزمالك", "موبايل سامسونج", "أعجبني", "اعرض العروض", null};

        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(new ChatRecyclerViewAdapter(activity, items, true, new RecordingInterface()));
        activity.setContentView(recyclerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 20000));
        shadowOf(Looper.getMainLooper()).idle();

        for (int i = 0; i < items.size(); i++) {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
            assertEquals(items.get(i).getItemType(), holder.getItemViewType());
            if (shown[i] != null) {
                assertTrue(shown[i] + " at " + i, texts(holder.itemView).contains(shown[i]));
            }
        }
        assertTrue(recyclerView.findViewHolderForAdapterPosition(3).itemView instanceof ProgressBar);
        assertSame(recyclerView.findViewHolderForAdapterPosition(12).itemView, adView.getParent());

        ViewGroup recommendationRow = recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(
                com.zalbevik.rafiq.R.id.chat_recommendation_container);
        recommendationRow.getChildAt(0).performClick();
        assertEquals(Arrays.asList(recommendation), performed);
    }

    private static String texts(View view) {
        StringBuilder text = new StringBuilder();
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }

    private class RecordingInterface implements ChatAdapterFragmentInterface {
        @Override
        public void displaySnackbarMessage(int messageRes, int duration) {
        }

        @Override
        public void changeFragment(int fragmentId) {
        }

        @Override
        public void changeToFragmentWithBaseChatItem(int fragmentId, BaseChatItem baseChatItem) {
        }

        @Override
        public void addBaseChatItems(ArrayList<BaseChatItem> baseChatItems, boolean scrollToBottom) {
        }

        @Override
        public void performActionFromRecommendation(RecommendationItem recommendationItem) {
            performed.add(recommendationItem);
        }

        @Override
        public void openLinkInternally(String url, BaseChatItem baseChatItem) {
        }

        @Override
        public void displayNormalMessage(com.zalbevik.rafiq.replies.essentials.ReplyItem replyItem) {
        }
    }
}
