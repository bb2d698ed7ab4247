/*
 * Binds one item of each chat item kind through ChatRecyclerViewAdapter in a single tall
 * RecyclerView. It checks, row by row, that each holder's view type equals the item's type and
 * that its view tree holds the expected text. items and shown run in parallel: shown[i] is the
 * text expected in row i, or null where only the view is checked, the loading row and the ad.
 * RecordingInterface stands in for the host screen and records recommendations performed and links
 * opened, so two taps can be traced to it. Picasso's provider is set up first, and every image URL
 * points at the outside-services server the test starts.
 */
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
import com.google.gson.Gson;
import com.squareup.picasso.PicassoProvider;
import com.zalbevik.rafiq.actions.DateTimeAction;
import com.zalbevik.rafiq.actions.TextAction;
import com.zalbevik.rafiq.integrations.egypt.waffarha.waffarha_core.model.WaffarhaOffer;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.AbilitiesItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.AmazonBuyerItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.BaseChatItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.CurrencyRateItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.DateSeparatorItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.DateTimeItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.FootballMaatchesItemWithCategories;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.FootballMatchItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.GridChoicesItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.HorizontalAmazonChatItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.HorizontalSouqChatItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.LikeDislikeItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.LoadingItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.NativeAdItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.OffersPointerItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.RecipeItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.RecommendationChatItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.SouqBuyerItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.SouqOfferItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.TextItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.WaffarhaOfferChatItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.WeatherItem;
import com.zalbevik.rafiq.recommendation.RecommendationItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import outside_services.OutsideServices;

@RunWith(RobolectricTestRunner.class)
public class ChatRecyclerViewAdapterTest {

    private final ArrayList<RecommendationItem> performed = new ArrayList<>();
    private final ArrayList<String> opened = new ArrayList<>();

    @Test
    public void eachKindIsBoundToItsOwnViewAndTapsReachTheScreen() {
        // Picasso obtains its context from this provider, so it must exist before any row that
        // loads an image is bound.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // start returns a URL prefix, to which the image path is appended.
        String image = OutsideServices.start() + "images/product.png";
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Wrapped by NativeAdItem at row 12; the assertion below expects this very view inside
        // that row.
        AdView adView = new AdView(activity, null);
        // Kept in a variable so the tap on row 1 can be compared against this same item.
        RecommendationItem recommendation = new RecommendationItem(new TextAction("النهارده ايه", 0, 0, true), "النهارده ايه", -1, 1);
        ArrayList<FootballMatchItem> matches = new ArrayList<>(Arrays.asList(
                new FootballMatchItem(9, 0, "الكأس", "الأهلي", "الزمالك", 1, 0, -1, -1, 90)));
        // Shown alone at row 14 and twice inside the horizontal Amazon item at row 15.
        AmazonBuyerItem amazonBuyerItem = new AmazonBuyerItem("بلايستيشن 5", "https://shop.example/ps5", image, "1,999.00", "ر.س");
        SouqBuyerItem souqBuyerItem = new SouqBuyerItem("سامسونج A54", "https://shop.example/a54", image,
                "14,500.00", "12,999.00", 0, 0, "جنيه", 4.5f, 12, true, false, 10, "", "موبايل", 1, "سامسونج");
        // Built by Gson from JSON with only a title and a price; row 19 is expected to show the
        // price 150 with the currency.
        WaffarhaOffer waffarhaOffer = new Gson().fromJson("{\"title\": \"عشاء لشخصين\", \"price\": 150}", WaffarhaOffer.class);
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
                new NativeAdItem(adView),
                new CurrencyRateItem("12-3-2024", "30.95", "30.85", "دولار أمريكى", "جنيه"),
                amazonBuyerItem,
                new HorizontalAmazonChatItem(new ArrayList<>(Arrays.asList(amazonBuyerItem, amazonBuyerItem))),
                souqBuyerItem,
                new HorizontalSouqChatItem(new ArrayList<>(Arrays.asList(souqBuyerItem))),
                new SouqOfferItem("خلاط براون", "https://shop.example/mixer", image, "1,199.00", "1,399.00", 14),
                new WaffarhaOfferChatItem(waffarhaOffer),
                new RecipeItem("كشري", "https://recipes.example/koshary", image)));
        // Worked pairs: the currency item at row 13 was given sell 30.95 and buy 30.85 and shows
        // "شراء 30.85 - بيع 30.95 جنيه"; the Souq offer with discount 14 shows "خصم 14%"; the
        // categories item at row 8 shows its nested match's away team.
        String[] shown = {"أهلا بيك", "النهارده ايه", "أخبار", null, "الأحد، 01 يناير", "الأحد", "القاهرة",
                "الإسماعيلي", "الزمالك", "موبايل سامسونج", "أعجبني", "اعرض العروض", null, "شراء 30.85 - بيع 30.95 جنيه",
                "1,999.00 ر.س", "بلايستيشن 5", "12,999.00 جنيه", "سامسونج A54", "خصم 14%", "150 جنيه", "كشري"};

        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(new ChatRecyclerViewAdapter(activity, items, true, new RecordingInterface()));
        // 20000 pixels tall so all 21 rows are laid out; findViewHolderForAdapterPosition returns
        // null for a row that is not, and the loop would then fail on the holder.
        activity.setContentView(recyclerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 20000));
        // Runs the pending layout pass so the holders exist.
        shadowOf(Looper.getMainLooper()).idle();

        for (int i = 0; i < items.size(); i++) {
            RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
            assertEquals(items.get(i).getItemType(), holder.getItemViewType());
            if (shown[i] != null) {
                // texts joins every TextView's text with newlines, so contains also matches text
                // that is only part of one view's text; the message names the text and its row.
                assertTrue(shown[i] + " at " + i, texts(holder.itemView).contains(shown[i]));
            }
        }
        // The loading row's view is the ProgressBar itself, not a container.
        assertTrue(recyclerView.findViewHolderForAdapterPosition(3).itemView instanceof ProgressBar);
        // The adapter places the given AdView directly inside row 12's view.
        assertSame(recyclerView.findViewHolderForAdapterPosition(12).itemView, adView.getParent());

        ViewGroup recommendationRow = recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(
                com.zalbevik.rafiq.R.id.chat_recommendation_container);
        // The row's first child is its only recommendation chip; tapping it reports that
        // recommendation to the interface.
        recommendationRow.getChildAt(0).performClick();
        assertEquals(Arrays.asList(recommendation), performed);

        // Tapping the recipe row opens its URL through openLinkInternally.
        recyclerView.findViewHolderForAdapterPosition(20).itemView.performClick();
        assertEquals(Arrays.asList("https://recipes.example/koshary"), opened);
    }

    /**
     * Depth-first over the view tree: a TextView's text, then each child's in order, each followed
     * by a newline.
     */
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

    /**
     * An inner, non-static class so it can add to the test instance's lists; the methods not under
     * test do nothing.
     */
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
            opened.add(url);
        }

        @Override
        public void displayNormalMessage(com.zalbevik.rafiq.replies.essentials.ReplyItem replyItem) {
        }
    }
}
