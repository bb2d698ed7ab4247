/*
 * Turns the screen's chat items into rows. getItemViewType hands each item's own type to
 * onCreateViewHolder, which inflates that kind's layout and holder, and onBindViewHolder passes
 * the item to the holder's bind, which casts it back to its kind. Shared helpers fill choice
 * buttons, football results, product cards and prices, and load pictures through one Picasso
 * instance that is made on first use; its loads are tagged with the adapter so onPause and
 * onResume can hold them and let them go. Taps call back into ChatAdapterFragmentInterface, except
 * like and dislike, which also report to AnalyticsManager and rebind their own row.
 */
package com.zalbevik.rafiq.main.fragments.home_fragment.chat_adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;
import com.zalbevik.rafiq.R;
import com.zalbevik.rafiq.analytics.AnalyticsManager;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Shows the chat items of a list that its screen owns and changes in place before notifying. The
 * view type is the item type: each kind has its own layout and ViewHolder, so a new kind adds a
 * case to onCreateViewHolder and a holder. Taps come back through ChatAdapterFragmentInterface.
 * With animateChanges false, changes show at once, without item animations.
 */
public class ChatRecyclerViewAdapter extends RecyclerView.Adapter<ChatRecyclerViewAdapter.ChatViewHolder> {

    /**
     * Used for string and colour lookups inside the holders, which reach it as inner classes.
     */
    private final Context mContext;
    /**
     * The screen's own list, stored as given: the screen adds and removes items there and then
     * calls a notify method, and every position here is read from it.
     */
    private final ArrayList<BaseChatItem> mBaseChatItemArrayList;
    private final boolean mAnimateChanges;
    private final ChatAdapterFragmentInterface mChatAdapterFragmentInterface;
    private final LayoutInflater mLayoutInflater;
    /**
     * Made per adapter and used only by the like and dislike buttons.
     */
    private final AnalyticsManager mAnalyticsManager;
    /**
     * Stays null until the first loadImage, so onResume and onPause do nothing before any picture
     * has been asked for.
     */
    private Picasso mPicasso;

    public ChatRecyclerViewAdapter(Context context, ArrayList<BaseChatItem> baseChatItemArrayList, boolean animateChanges,
                                   ChatAdapterFragmentInterface chatAdapterFragmentInterface) {
        mContext = context;
        mBaseChatItemArrayList = baseChatItemArrayList;
        mAnimateChanges = animateChanges;
        mChatAdapterFragmentInterface = chatAdapterFragmentInterface;
        mLayoutInflater = LayoutInflater.from(context);
        mAnalyticsManager = new AnalyticsManager(context);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // With no item animator, inserts, removals and changes show at once, with no fade or
        // slide.
        if (!mAnimateChanges) {
            recyclerView.setItemAnimator(null);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the item's own type, so every type placed in the list needs a case in
        // onCreateViewHolder.
        return mBaseChatItemArrayList.get(position).getItemType();
    }

    @Override
    public int getItemCount() {
        return mBaseChatItemArrayList.size();
    }

    @NonNull
    @Override
    public ChatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case TextItem.ITEM_TYPE:
                return new TextViewHolder(inflate(R.layout.chat_item_text, parent));
            case RecommendationChatItem.ITEM_TYPE:
                return new RecommendationViewHolder(inflate(R.layout.chat_item_recommendation, parent));
            case GridChoicesItem.ITEM_TYPE:
                return new GridChoicesViewHolder(inflate(R.layout.chat_item_grid_choices, parent));
            case LoadingItem.ITEM_TYPE:
                return new LoadingViewHolder(inflate(R.layout.chat_item_loading, parent));
            case DateSeparatorItem.ITEM_TYPE:
                return new DateSeparatorViewHolder(inflate(R.layout.chat_item_date_separator, parent));
            case DateTimeItem.ITEM_TYPE:
                return new DateTimeViewHolder(inflate(R.layout.chat_item_date_time, parent));
            case WeatherItem.ITEM_TYPE:
                return new WeatherViewHolder(inflate(R.layout.chat_item_weather, parent));
            case FootballMatchItem.ITEM_TYPE:
                return new FootballMatchViewHolder(inflate(R.layout.chat_item_football_match, parent));
            case FootballMaatchesItemWithCategories.ITEM_TYPE:
                return new FootballMatchesViewHolder(inflate(R.layout.chat_item_football_matches, parent));
            case AbilitiesItem.ITEM_TYPE:
                return new AbilitiesViewHolder(inflate(R.layout.chat_item_abilities, parent));
            case LikeDislikeItem.ITEM_TYPE:
                return new LikeDislikeViewHolder(inflate(R.layout.chat_item_like_dislike, parent));
            case OffersPointerItem.ITEM_TYPE:
                return new OffersPointerViewHolder(inflate(R.layout.chat_item_offers_pointer, parent));
            case NativeAdItem.ITEM_TYPE:
                return new NativeAdViewHolder(inflate(R.layout.chat_item_native_ad, parent));
            case CurrencyRateItem.ITEM_TYPE:
                return new CurrencyRateViewHolder(inflate(R.layout.chat_item_currency_rate, parent));
            case AmazonBuyerItem.ITEM_TYPE:
                return new AmazonBuyerViewHolder(inflate(R.layout.chat_item_amazon_buyer, parent));
            case SouqBuyerItem.ITEM_TYPE:
                return new SouqBuyerViewHolder(inflate(R.layout.chat_item_souq_buyer, parent));
            case HorizontalAmazonChatItem.ITEM_TYPE:
            // Both kinds of horizontal results share one layout and holder;
            // HorizontalCardsViewHolder tells them apart by class when it binds.
            case HorizontalSouqChatItem.ITEM_TYPE:
                return new HorizontalCardsViewHolder(inflate(R.layout.chat_item_horizontal_cards, parent));
            case SouqOfferItem.ITEM_TYPE:
                return new SouqOfferViewHolder(inflate(R.layout.chat_item_souq_offer, parent));
            case WaffarhaOfferChatItem.ITEM_TYPE:
                return new WaffarhaOfferViewHolder(inflate(R.layout.chat_item_waffarha_offer, parent));
            case RecipeItem.ITEM_TYPE:
                return new RecipeViewHolder(inflate(R.layout.chat_item_recipe, parent));
            default:
                // An item type with no case here fails when its row is first created, not when it
                // is added to the list.
                throw new IllegalArgumentException("No view for chat item type " + viewType);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ChatViewHolder holder, int position) {
        // The cast inside bind holds because the holder was chosen from this same item's type.
        holder.bind(mBaseChatItemArrayList.get(position));
    }

    /*
     * The "without animation" notifications refresh the whole list, which runs no item animation, so
     * the position is not used.
     */

    public void notifyItemChangedWithoutAnimation(int position) {
        notifyDataSetChanged();
    }

    public void notifyItemInsertedWithoutAnimation(int position) {
        // Like its two neighbours, this rebinds every row, so the caller must already have changed
        // the list.
        notifyDataSetChanged();
    }

    public void notifyItemIRemovedWithoutAnimation(int position) {
        notifyDataSetChanged();
    }

    /**
     * Image loads are tagged with this adapter: they wait while the screen is paused.
     */
    public void onResume() {
        // Resumes only the loads that were tagged with this adapter in loadImage.
        if (mPicasso != null) {
            mPicasso.resumeTag(this);
        }
    }

    public void onPause() {
        if (mPicasso != null) {
            // Loads already started for this adapter's views are held until onResume.
            mPicasso.pauseTag(this);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // No chat item asks for a permission; the screen hands every result on.
    }

    /**
     * Loads an item's image from its URL.
     */
    void loadImage(String url, ImageView imageView) {
        if (mPicasso == null) {
            // Picasso.get returns the shared instance, which is then kept for the pause and resume
            // calls.
            mPicasso = Picasso.get();
        }
        // The tag ties the load to onPause and onResume; loading into a recycled ImageView
        // replaces the earlier request Picasso had for that view.
        mPicasso.load(url).tag(this).into(imageView);
    }

    private View inflate(int layoutRes, ViewGroup parent) {
        return mLayoutInflater.inflate(layoutRes, parent, false);
    }

    /**
     * One button per suggestion; a tap performs it. They are disabled once the item's selection is.
     */
    private void fillChoices(ViewGroup container, BaseChatItem owner, ArrayList<RecommendationItem> choices) {
        // Holders are reused, so the previous item's buttons are cleared first or they would pile
        // up.
        container.removeAllViews();
        for (final RecommendationItem choice : choices) {
            // Inflated against the container for its layout params but not attached; it is added
            // at the end of the loop.
            MaterialButton button = (MaterialButton) inflate(R.layout.chat_item_choice, container);
            button.setText(choice.getString(mContext));
            // -1 means the suggestion has no icon, and the button keeps none.
            if (choice.getIconRes() != -1) {
                button.setIconResource(choice.getIconRes());
            }
            // Every button follows the owning item's flag; this method never changes that flag.
            button.setEnabled(owner.isSelectionEnabled());
            // Each button captures its own choice, so a tap performs exactly the suggestion shown
            // on it.
            button.setOnClickListener(view -> mChatAdapterFragmentInterface.performActionFromRecommendation(choice));
            container.addView(button);
        }
    }

    /**
     * Shows a match's teams, championship, and its score (with the penalties when there were any),
     * or its kick-off time while it has not started (status 1 or 2).
     */
    private static void bindFootballMatch(View view, FootballMatchItem match) {
        ((TextView) view.findViewById(R.id.chat_football_home_team_text_view)).setText(match.getHomeTeamName());
        ((TextView) view.findViewById(R.id.chat_football_away_team_text_view)).setText(match.getAwayTeamName());
        ((TextView) view.findViewById(R.id.chat_football_championship_text_view)).setText(match.getChampionshipName());

        String result;
        // Every status up to 2, not only 1 and 2, shows the kick-off time, using the date as
        // milliseconds since the epoch in the 12-hour "hh:mm a" pattern.
        if (match.getMatchStatusId() <= 2) {
            result = new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(new Date(match.getDate()));
        } else {
            result = match.getHomeScore() + " - " + match.getAwayScore();
            // A negative home penalty score means no shoot-out; for example 1 and 1 with penalties
            // 4 and 3 gives "1 - 1 (4 - 3)".
            if (match.getHomePenaltyScore() >= 0) {
                result += " (" + match.getHomePenaltyScore() + " - " + match.getAwayPenaltyScore() + ")";
            }
        }
        ((TextView) view.findViewById(R.id.chat_football_result_text_view)).setText(result);
    }

    /**
     * A card of a product, an offer or a recipe: its picture and name; a tap opens its page.
     */
    private void bindCard(View card, final BaseChatItem item, String name, String imageUrl, final String url) {
        ((TextView) card.findViewById(R.id.chat_card_name_text_view)).setText(name);
        loadImage(imageUrl, card.findViewById(R.id.chat_card_image_view));
        // The lambda keeps this bind's URL and item, so a reused card opens the item it shows now.
        card.setOnClickListener(view -> mChatAdapterFragmentInterface.openLinkInternally(url, item));
    }

    /**
     * The price now and, while there is a discount, the price before (struck through) and the
     * discount in percent.
     */
    private void bindPrices(View card, String price, String oldPrice, String unit, int discount) {
        ((TextView) card.findViewById(R.id.chat_card_price_text_view)).setText(mContext.getString(R.string.amount_with_unit, price, unit));
        TextView oldPriceTextView = card.findViewById(R.id.chat_card_old_price_text_view);
        TextView discountTextView = card.findViewById(R.id.chat_card_discount_text_view);
        // The old price and the discount are filled in even without a discount, and only their
        // visibility depends on it.
        oldPriceTextView.setText(mContext.getString(R.string.amount_with_unit, oldPrice, unit));
        // The strike-through flag is added with a bitwise OR, so binding the same view again
        // leaves it unchanged.
        oldPriceTextView.setPaintFlags(oldPriceTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        discountTextView.setText(mContext.getString(R.string.discount_percent, discount));
        // A discount of 0 or less hides both; for example price "80", old price "100" and discount
        // 20 show all three.
        oldPriceTextView.setVisibility(discount > 0 ? View.VISIBLE : View.GONE);
        discountTextView.setVisibility(discount > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * The base of every row's holder: bind takes the plain item, and each subclass casts it to the
     * kind its layout shows.
     */
    public abstract static class ChatViewHolder extends RecyclerView.ViewHolder {

        ChatViewHolder(View itemView) {
            super(itemView);
        }

        abstract void bind(BaseChatItem baseChatItem);
    }

    /**
     * The user's lines (speaker 1) sit at the end, Rafiq's at the start, each in its own colours.
     */
    private class TextViewHolder extends ChatViewHolder {
        private final TextView mTextView;

        TextViewHolder(View itemView) {
            super(itemView);
            mTextView = itemView.findViewById(R.id.chat_text_view);
        }

        @Override
        void bind(BaseChatItem baseChatItem) {
            TextItem textItem = (TextItem) baseChatItem;
            // Only speaker 1 counts as the user; any other id is drawn on Rafiq's side.
            boolean isUser = textItem.getSpeakerID() == 1;
            mTextView.setText(textItem.getText());
            mTextView.setBackgroundResource(isUser ? R.drawable.chat_bubble_user : R.drawable.chat_bubble_rafiq);
            mTextView.setTextColor(ContextCompat.getColor(mContext, isUser ? R.color.white : R.color.main_text_color));
            // The cast needs the text view's parent in chat_item_text to be a FrameLayout.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mTextView.getLayoutParams();
            // START and END follow the layout direction, so in a right-to-left locale the user's
            // lines sit on the left.
            layoutParams.gravity = isUser ? Gravity.END : Gravity.START;
            // Setting the params again makes a reused row lay out with the new gravity.
            mTextView.setLayoutParams(layoutParams);
        }
    }

    private class RecommendationViewHolder extends ChatViewHolder {
        private final ViewGroup mContainer;

        RecommendationViewHolder(View itemView) {
            super(itemView);
            mContainer = itemView.findViewById(R.id.chat_recommendation_container);
        }

        @Override
        void bind(BaseChatItem baseChatItem) {
            // Both recommendation and grid items use fillChoices, so both follow the owner's
            // selection flag.
            fillChoices(mContainer, baseChatItem, ((RecommendationChatItem) baseChatItem).getRecommendationItems());
        }
    }

    private class GridChoicesViewHolder extends ChatViewHolder {
        private final ViewGroup mGrid;

        GridChoicesViewHolder(View itemView) {
            super(itemView);
            mGrid = itemView.findViewById(R.id.chat_grid_choices_layout);
        }

        @Override
        void bind(BaseChatItem baseChatItem) {
            fillChoices(mGrid, baseChatItem, ((GridChoicesItem) baseChatItem).getChoices());
        }
    }

    private static class LoadingViewHolder extends ChatViewHolder {

        LoadingViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * The loading row's layout needs no data.
         */
        @Override
        void bind(BaseChatItem baseChatItem) {
        }
    }

    private static class DateSeparatorViewHolder extends ChatViewHolder {
        private final TextView mTextView;

        DateSeparatorViewHolder(View itemView) {
            super(itemView);
            mTextView = itemView.findViewById(R.id.chat_date_separator_text_view);
        }

        @Override
        void bind(BaseChatItem baseChatItem) {
            mTextView.setText(((DateSeparatorItem) baseChatItem).getText());
        }
    }

    private static class DateTimeViewHolder extends ChatViewHolder {
        private final TextView mTimeTextView;
        private final TextView mWeekDayTextView;
        private final TextView mGregorianTextView;
        private final TextView mHijriTextView;

        DateTimeViewHolder(View itemView) {
            super(itemView);
            mTimeTextView = itemView.findViewById(R.id.chat_date_time_time_text_view);
            mWeekDayTextView = itemView.findViewById(R.id.chat_date_time_week_day_text_view);
            mGregorianTextView = itemView.findViewById(R.id.chat_date_time_gregorian_text_view);
            mHijriTextView = itemView.findViewById(R.id.chat_date_time_hijri_text_view);
        }

        @Override
        void bind(BaseChatItem baseChatItem) {
            DateTimeItem dateTimeItem = (DateTimeItem) baseChatItem;
            // Time and meridian are joined with one space, for example "09:30" and "PM" give
            // "09:30 PM".
            mTimeTextView.setText(dateTimeItem.getTime() + " " + dateTimeItem.getMeridian());
            mWeekDayTextView.setText(dateTimeItem.getWeekDay());
            mGregorianTextView.setText(dateTimeItem.getGregorianDate());
            mHijriTextView.setText(dateTimeItem.getHijriDate());
        }
    }

    private class WeatherViewHolder extends ChatViewHolder {
        private final TextView mCityTextView;
        private final TextView mTemperatureTextView;
        private final TextView mConditionTextView;
        private final TextView mHumidityTextView;
        private final TextView mWarningTextView;

        WeatherViewHolder(View itemView) {
            super(itemView);
            mCityTextView = itemView.findViewById(R.id.chat_weather_city_text_view);
            mTemperatureTextView = itemView.findViewById(R.id.chat_weather_temperature_text_view);
            mConditionTextView = itemView.findViewById(R.id.chat_weather_condition_text_view);
            mHumidityTextView = itemView.findViewById(R.id.chat_weather_humidity_text_view);
            mWarningTextView = itemView.findViewById(R.id.chat_weather_warning_text_view);
        }

        @Override
        void bind(BaseChatItem baseChatItem) {
            WeatherItem weatherItem = (WeatherItem) baseChatItem;
            mCityTextView.setText(weatherItem.getCityName());
            mTemperatureTextView.setText(mContext.getString(R.string.weather_temperature, weatherItem.getTempNow(), weatherItem.getUnit()));
            // The condition is shown from its English value.
            mConditionTextView.setText(weatherItem.getConditionEnglish());
            mHumidityTextView.setText(mContext.getString(R.string.weather_humidity, weatherItem.getHumidity()));
            // Hidden when there is no warning, so a reused row never keeps an earlier warning.
            mWarningTextView.setVisibility(weatherItem.isHasWarning() ? View.VISIBLE : View.GONE);
        }
    }

    private static class FootballMatchViewHolder extends ChatViewHolder {

        FootballMatchViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        void bind(BaseChatItem baseChatItem) {
            // The single match layout holds the match views, so the same helper also fills the
            // rows of the match list.
            bindFootballMatch(itemView, (FootballMatchItem) baseChatItem);
        }
    }

    /**
     * A match day's title (1 today, 2 tomorrow, 3 yesterday) over one row per match.
     */
    private class FootballMatchesViewHolder extends ChatViewHolder {
        private final TextView mTitleTextView;
        private final ViewGroup mContainer;

        FootballMatchesViewHolder(View itemView) {
            super(itemView);
            mTitleTextView = itemView.findViewById(R.id.chat_football_matches_title_text_view);
            mContainer = itemView.findViewById(R.id.chat_football_matches_container);
        }

        @Override
        void bind(BaseChatItem baseChatItem) {
            FootballMaatchesItemWithCategories matches = (FootballMaatchesItemWithCategories) baseChatItem;
            switch (matches.getMatchDayId()) {
                case 1:
                    mTitleTextView.setText(R.string.football_matches_today);
                    break;
                case 2:
                    mTitleTextView.setText(R.string.football_matches_tomorrow);
                    break;
                case 3:
                    mTitleTextView.setText(R.string.football_matches_yesterday);
                    break;
                default:
                    // Any match day id other than 1, 2 or 3 gets the plain title.
                    mTitleTextView.setText(R.string.football_matches);
            }

            // Rows are built afresh on each bind; the old ones are removed first because the
            // holder is reused.
            mContainer.removeAllViews();
            for (FootballMatchItem match : matches.getMainItemArrayList()) {
                // Each match gets its own inflated row; these rows are not recycled.
                View row = inflate(R.layout.chat_item_football_match, mContainer);
                bindFootballMatch(row, match);
                mContainer.addView(row);
            }
        }
    }

    private static class AbilitiesViewHolder extends ChatViewHolder {
        private final TextView mTitleTextView;
        private final TextView mExamplesTextView;

        AbilitiesViewHolder(View itemView) {
            super(itemView);
            mTitleTextView = itemView.findViewById(R.id.chat_abilities_title_text_view);
            mExamplesTextView = itemView.findViewById(R.id.chat_abilities_examples_text_view);
        }

        @Override
        void bind(BaseChatItem baseChatItem) {
            AbilitiesItem abilitiesItem = (AbilitiesItem) baseChatItem;
            mTitleTextView.setText(abilitiesItem.getTitle());
            mExamplesTextView.setText(TextUtils.join("\n", abilitiesItem.getExamples()));
        }
    }

    /**
     * A like or a dislike is reported once: both buttons are then disabled.
     */
    private class LikeDislikeViewHolder extends ChatViewHolder {
        private final MaterialButton mLikeButton;
        private final MaterialButton mDislikeButton;

        LikeDislikeViewHolder(View itemView) {
            super(itemView);
            mLikeButton = itemView.findViewById(R.id.chat_like_button);
            mDislikeButton = itemView.findViewById(R.id.chat_dislike_button);
        }

        @Override
        void bind(BaseChatItem baseChatItem) {
            final LikeDislikeItem likeDislikeItem = (LikeDislikeItem) baseChatItem;
            // The enabled state is read from the item, so after a tap the rebind turns both
            // buttons off.
            mLikeButton.setEnabled(likeDislikeItem.isSelectionEnabled());
            mDislikeButton.setEnabled(likeDislikeItem.isSelectionEnabled());
            mLikeButton.setOnClickListener(view -> onFeedback(likeDislikeItem, true));
            mDislikeButton.setOnClickListener(view -> onFeedback(likeDislikeItem, false));
        }

        private void onFeedback(LikeDislikeItem likeDislikeItem, boolean liked) {
            if (liked) {
                // The item's command string is what gets reported.
                mAnalyticsManager.reportAnswerLiked(likeDislikeItem.getCommandString());
            } else {
                mAnalyticsManager.reportAnswerDisliked(likeDislikeItem.getCommandString());
            }
            // The flag is set before the notify, so the rebind it causes draws the buttons
            // disabled.
            likeDislikeItem.setSelectionEnabled(false);
            // The position is looked up at tap time, after any rows above may have changed.
            notifyItemChanged(getBindingAdapterPosition());
            // The screen shows the thanks with Snackbar's short duration.
            mChatAdapterFragmentInterface.displaySnackbarMessage(R.string.thanks_for_feedback, Snackbar.LENGTH_SHORT);
        }
    }

    private class OffersPointerViewHolder extends ChatViewHolder {
        private final MaterialButton mButton;

        OffersPointerViewHolder(View itemView) {
            super(itemView);
            mButton = itemView.findViewById(R.id.chat_offers_pointer_button);
        }

        @Override
        void bind(BaseChatItem baseChatItem) {
            final OffersPointerItem offersPointerItem = (OffersPointerItem) baseChatItem;
            // The URL is read from the item when the button is tapped, and the item is handed over
            // with it.
            mButton.setOnClickListener(view -> mChatAdapterFragmentInterface.openLinkInternally(offersPointerItem.getUrl(), offersPointerItem));
        }
    }

    /**
     * The ad's view moves into this row's container, leaving any row it was shown in before.
     */
    private static class NativeAdViewHolder extends ChatViewHolder {
        private final ViewGroup mContainer;

        NativeAdViewHolder(View itemView) {
            super(itemView);
            mContainer = itemView.findViewById(R.id.chat_native_ad_container);
        }

        @Override
        void bind(BaseChatItem baseChatItem) {
            AdView adView = ((NativeAdItem) baseChatItem).getAdView();
            // Any earlier ad in this container is cleared before the new one goes in.
            mContainer.removeAllViews();
            // A View can have only one parent, and adding one that still has a parent throws, so
            // the ad is first taken out of the row that showed it before.
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            mContainer.addView(adView);
        }
    }

    /**
     * A currency's name, its rate (buying and selling when both are known) and the rates' date.
     */
    private class CurrencyRateViewHolder extends ChatViewHolder {
        private final TextView mNameTextView;
        private final TextView mRateTextView;
        private final TextView mDateTextView;

        CurrencyRateViewHolder(View itemView) {
            super(itemView);
            mNameTextView = itemView.findViewById(R.id.chat_currency_name_text_view);
            mRateTextView = itemView.findViewById(R.id.chat_currency_rate_text_view);
            mDateTextView = itemView.findViewById(R.id.chat_currency_date_text_view);
        }

        @Override
        void bind(BaseChatItem baseChatItem) {
            CurrencyRateItem currencyRateItem = (CurrencyRateItem) baseChatItem;
            mNameTextView.setText(currencyRateItem.getCurrencyName());
            // With no buy rate only the sell rate and unit are shown; otherwise both rates go into
            // one string.
            if (currencyRateItem.getBuyRate() == null) {
                mRateTextView.setText(mContext.getString(R.string.amount_with_unit, currencyRateItem.getSellRate(), currencyRateItem.getUnit()));
            } else {
                mRateTextView.setText(mContext.getString(R.string.currency_buy_sell, currencyRateItem.getBuyRate(),
                        currencyRateItem.getSellRate(), currencyRateItem.getUnit()));
            }
            mDateTextView.setText(currencyRateItem.getDate());
        }
    }

    private class AmazonBuyerViewHolder extends ChatViewHolder {

        AmazonBuyerViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        void bind(BaseChatItem baseChatItem) {
            AmazonBuyerItem amazonBuyerItem = (AmazonBuyerItem) baseChatItem;
            // Only the current price is shown for these cards; there is no old price or discount.
            bindCard(itemView, amazonBuyerItem, amazonBuyerItem.getName(), amazonBuyerItem.getImageUrl(), amazonBuyerItem.getUrl());
            ((TextView) itemView.findViewById(R.id.chat_card_price_text_view)).setText(
                    mContext.getString(R.string.amount_with_unit, amazonBuyerItem.getPrice(), amazonBuyerItem.getCurrency()));
        }
    }

    /**
     * The rating shows only when the product has one (it is -1 otherwise).
     */
    private class SouqBuyerViewHolder extends ChatViewHolder {
        private final RatingBar mRatingBar;

        SouqBuyerViewHolder(View itemView) {
            super(itemView);
            mRatingBar = itemView.findViewById(R.id.chat_card_rating_bar);
        }

        @Override
        void bind(BaseChatItem baseChatItem) {
            SouqBuyerItem souqBuyerItem = (SouqBuyerItem) baseChatItem;
            bindCard(itemView, souqBuyerItem, souqBuyerItem.getName(), souqBuyerItem.getImageUrl(), souqBuyerItem.getUrl());
            bindPrices(itemView, souqBuyerItem.getFormattedSouqPrice(), souqBuyerItem.getFormattedMarketPrice(),
                    souqBuyerItem.getCurrency(), souqBuyerItem.getDiscount());
            mRatingBar.setRating(souqBuyerItem.getRating());
            // A rating of 0 is still shown; only negative values hide the bar.
            mRatingBar.setVisibility(souqBuyerItem.getRating() >= 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Search results side by side (Souq's or Amazon's), each card shown as its own kind is shown
     * alone.
     */
    private class HorizontalCardsViewHolder extends ChatViewHolder {
        private final ViewGroup mContainer;

        HorizontalCardsViewHolder(View itemView) {
            super(itemView);
            mContainer = itemView.findViewById(R.id.chat_horizontal_cards_container);
        }

        @Override
        void bind(BaseChatItem baseChatItem) {
            // Only the two horizontal types reach this holder, so anything that is not a Souq list
            // is read as an Amazon list.
            ArrayList<? extends BaseChatItem> cards = baseChatItem instanceof HorizontalSouqChatItem
                    ? ((HorizontalSouqChatItem) baseChatItem).getSouqBuyerItems()
                    : ((HorizontalAmazonChatItem) baseChatItem).getAmazonBuyerItems();
            mContainer.removeAllViews();
            for (BaseChatItem card : cards) {
                // Each card is built through onCreateViewHolder by its own type, so it looks the
                // way that kind looks alone; a card type without a case there throws.
                ChatViewHolder cardViewHolder = onCreateViewHolder(mContainer, card.getItemType());
                cardViewHolder.bind(card);
                // Card holders are not kept; only their views stay in the container until the next
                // bind clears it.
                mContainer.addView(cardViewHolder.itemView);
            }
        }
    }

    private class SouqOfferViewHolder extends ChatViewHolder {

        SouqOfferViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        void bind(BaseChatItem baseChatItem) {
            SouqOfferItem souqOfferItem = (SouqOfferItem) baseChatItem;
            bindCard(itemView, souqOfferItem, souqOfferItem.getTitle(), souqOfferItem.getImageUrl(), souqOfferItem.getUrl());
            // Souq offers always use the in_egp unit string.
            bindPrices(itemView, souqOfferItem.getPrice(), souqOfferItem.getOldPrice(), mContext.getString(R.string.in_egp),
                    souqOfferItem.getDiscount());
        }
    }

    private class WaffarhaOfferViewHolder extends ChatViewHolder {
        private final TextView mMerchantTextView;

        WaffarhaOfferViewHolder(View itemView) {
            super(itemView);
            mMerchantTextView = itemView.findViewById(R.id.chat_waffarha_merchant_text_view);
        }

        @Override
        void bind(BaseChatItem baseChatItem) {
            WaffarhaOffer offer = ((WaffarhaOfferChatItem) baseChatItem).getWaffarhaOffer();
            bindCard(itemView, baseChatItem, offer.getTitle(), offer.getImageUrl(), offer.getUrl());
            mMerchantTextView.setText(offer.getMerchantName());
            // The numeric prices are turned into strings to fit bindPrices; the unit is in_egp
            // here as well.
            bindPrices(itemView, String.valueOf(offer.getPrice()), String.valueOf(offer.getOldPrice()),
                    mContext.getString(R.string.in_egp), offer.getDiscount());
        }
    }

    private class RecipeViewHolder extends ChatViewHolder {

        RecipeViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        void bind(BaseChatItem baseChatItem) {
            RecipeItem recipeItem = (RecipeItem) baseChatItem;
            // A recipe shows only the shared card: picture, name and tap to open.
            bindCard(itemView, recipeItem, recipeItem.getName(), recipeItem.getImageUrl(), recipeItem.getUrl());
        }
    }
}
