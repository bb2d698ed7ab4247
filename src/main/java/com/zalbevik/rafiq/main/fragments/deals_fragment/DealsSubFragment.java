/*
 * Shows a list of deals from one of two sources, picked by type. Type 2 loads Souq offers through
 * a DealsAsyncTask, using a URL suffix built from the selected filter chips. Type 1 first fetches
 * Waffarha categories to build the chips, then loads offers a page at a time through
 * WaffarhaManager. Results come back in onPostExecute or onResponse, which replace or extend
 * baseChatItemArrayList; ChatRecyclerViewAdapter shares that same list. Native ads are requested
 * on resume, cached in nativeAdItems and inserted every AD_EVERY rows. setType and setInterface
 * must be called before the view is created, because initVariables and the callbacks read them.
 */
package com.zalbevik.rafiq.main.fragments.deals_fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.snackbar.Snackbar;
import com.zalbevik.rafiq.R;
import com.zalbevik.rafiq.action_performer.performers.offers_and_discounts.egypt.SouqOffersFetcher;
import com.zalbevik.rafiq.analytics.AnalyticsManager;
import com.zalbevik.rafiq.integrations.egypt.waffarha.WaffarhaManager;
import com.zalbevik.rafiq.integrations.egypt.waffarha.waffarha_core.model.WaffarhaCategory;
import com.zalbevik.rafiq.integrations.egypt.waffarha.waffarha_core.model.WaffarhaOffer;
import com.zalbevik.rafiq.integrations.egypt.waffarha.waffarha_core.responses.WaffarhaCategoryResponse;
import com.zalbevik.rafiq.integrations.egypt.waffarha.waffarha_core.responses.WaffarhaOffersResponse;
import com.zalbevik.rafiq.main.MainActivityFragmentInterface;
import com.zalbevik.rafiq.main.fragments.deals_fragment.deals_filter.DealsFilterAdapter;
import com.zalbevik.rafiq.main.fragments.deals_fragment.deals_filter.DealsFilterAdapterInterface;
import com.zalbevik.rafiq.main.fragments.deals_fragment.deals_filter.DealsFilterItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_adapter.ChatAdapterFragmentInterface;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_adapter.ChatRecyclerViewAdapter;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.BaseChatItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.NativeAdItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.SouqOfferItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.WaffarhaOfferChatItem;
import com.zalbevik.rafiq.native_ads.ActivityFragmentAdsInterface;
import com.zalbevik.rafiq.recommendation.RecommendationItem;
import com.zalbevik.rafiq.replies.essentials.ReplyItem;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DealsSubFragment extends Fragment implements ChatAdapterFragmentInterface, DealsFilterAdapterInterface, DealsAsyncTaskInterface, Callback<WaffarhaOffersResponse>, ActivityFragmentAdsInterface {


    private static final String TAG = "DealsSubFragment";
    /**
     * Number of ads asked for in requestNativeAd. onAdsReady may insert fewer when the list is
     * short.
     */
    private static final int NUMBER_OF_ADS = 5;
    /**
     * Spacing between ads. Ads go in at indexes 0, 3, 6 and on, and each insertion shifts later
     * rows, so two deal rows sit between neighbouring ads.
     */
    private static final int AD_EVERY = 3;

    private RecyclerView dealsRecyclerView;
    private RecyclerView filterRecyclerView;
    /**
     * 1 selects Waffarha and 2 selects Souq. With any other value populateWithData and onFilterSet
     * load nothing.
     */
    private int type;
    private SouqOffersFetcher souqOffersFetcher;
    private WaffarhaManager waffarhaManager;
    private AnalyticsManager analyticsManager;

    /**
     * The selected Souq filter suffixes, joined in the order they were picked. It is emptied when
     * the All chip is added.
     */
    private String souqFilterEndUrl = "";

    /**
     * The same instance is handed to dealsAdapter, so it is changed in place with clear, add and
     * addAll and never reassigned. A new list would not reach the adapter.
     */
    private ArrayList<BaseChatItem> baseChatItemArrayList;
    private ArrayList<DealsFilterItem> filterItemArrayList;

    private ChatRecyclerViewAdapter dealsAdapter;
    private DealsFilterAdapter dealsFilterAdapter;

    private MainActivityFragmentInterface mainActivityFragmentInterface;

    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Stays null until categories arrive. It is then the category id passed to every
     * getRecentOffersByCategory call.
     */
    private Integer waffarhaFilterCategory = null;
    /**
     * Once true, refreshes reload only the current category instead of fetching categories again.
     */
    private boolean isWaffarhaCategoriesFetched = false;
    /**
     * Copied from each successful offers response. The scroll listener requests another page only
     * while it is true.
     */
    private boolean waffarhaHasMoreData = false;
    private int waffarhaPage = 1;
    /**
     * True means the next offers response replaces the list. False means it is appended as a
     * further page.
     */
    private boolean isWaffarhaCategoryChanged = true;

    /**
     * Holds the first batch of ads delivered, so they can be put back after a reload clears the
     * list.
     */
    private ArrayList<NativeAdItem> nativeAdItems;


    public DealsSubFragment() {
    }


    /**
     * Must be set before any scroll, snackbar, link or ad callback, because those calls use it
     * without a null check.
     */
    public void setInterface(MainActivityFragmentInterface mainActivityFragmentInterface) {
        this.mainActivityFragmentInterface = mainActivityFragmentInterface;
    }

    /**
     * Read in initVariables when the filter adapter is built, so it must be set before
     * onCreateView.
     */
    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.deals_sub_fragment, container, false);

        // The order matters: initVariables creates the adapters that initViews attaches,
        // setListeners needs those views, and populateWithData starts the first load.
        initVariables();
        initViews(view);
        setListeners();
        populateWithData();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks the activity for ads unless the list already shows one. The ads come back through
        // onAdsReady.
        displayAds(true);
    }

    /**
     * Runs on every view creation, so a recreated view starts again at page 1, with no filter and
     * with categories still to fetch. requireContext throws if the fragment is not attached.
     */
    private void initVariables(){
        nativeAdItems = new ArrayList<>();
        souqFilterEndUrl = "";
        isWaffarhaCategoriesFetched = false;
        waffarhaFilterCategory = null;
        waffarhaHasMoreData = false;
        waffarhaPage = 1;
        isWaffarhaCategoryChanged = true;
        baseChatItemArrayList  = new ArrayList<>();
        filterItemArrayList = new ArrayList<>();
        souqOffersFetcher = new SouqOffersFetcher(getContext());
        dealsAdapter = new ChatRecyclerViewAdapter(requireContext(), baseChatItemArrayList, true, this);
        dealsFilterAdapter = new DealsFilterAdapter(getContext(), type, filterItemArrayList, this);
        waffarhaManager = new WaffarhaManager();
        analyticsManager = new AnalyticsManager(requireContext(), 1);
    }

    private void initViews(View view){
        swipeRefreshLayout = view.findViewById(R.id.deals_swap_to_refresh);
        dealsRecyclerView = view.findViewById(R.id.deals_recycler_view);
        filterRecyclerView  = view.findViewById(R.id.deals_filter_recycler_view);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        // Keeps the list anchored at the top, so the newest rows are not pinned to the bottom as
        // in a chat.
        mLayoutManager.setStackFromEnd(false);

        dealsRecyclerView.setLayoutManager(mLayoutManager);
        dealsRecyclerView.setAdapter(dealsAdapter);

        filterRecyclerView.setAdapter(dealsFilterAdapter);
    }

    private void setListeners(){
        // Only Waffarha pages on scroll. Souq results arrive in one batch.
        dealsRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Waffarha
                if(type == 1){
                    // Scrolling Down
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // This fires when the last item is fully visible, the server reported more
                    // data and no request is still loading (the spinner shows). The next page is
                    // then requested and appended, because isWaffarhaCategoryChanged is set to false.
                    if(layoutManager != null  && layoutManager.findLastCompletelyVisibleItemPosition() >= baseChatItemArrayList.size() - 1 && waffarhaHasMoreData && !swipeRefreshLayout.isRefreshing()){
                        // The page is raised before the request is sent, and onFailure lowers it
                        // again. For example, after page 1 with more data reported, scrolling to
                        // the end asks for page 2.
                        waffarhaPage++;
                        isWaffarhaCategoryChanged = false;
                        waffarhaManager.getRecentOffersByCategory(waffarhaPage, waffarhaFilterCategory, DealsSubFragment.this);
                        // The spinner also works as an in-flight guard. While it shows, later
                        // onScrolled calls fail the isRefreshing check and cannot ask for page 3
                        // before page 2 has arrived.
                        swipeRefreshLayout.setRefreshing(true);
                        mainActivityFragmentInterface.displaySnackBar(R.string.loading_more_offers, Snackbar.LENGTH_SHORT);
                    }
                }
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull to refresh reruns the first load. Souq keeps its current filter suffix and
                // Waffarha keeps its current category.
                populateWithData();
            }
        });
    }

    private void populateWithData(){
        // 2 = Souq, 1 = Waffarha
        if(type == 2){
            // The base URL from the fetcher plus the filter suffix. Offers and filter chips arrive
            // together in onPostExecute.
            DealsAsyncTask dealsAsyncTask = new DealsAsyncTask(getContext(), this, souqOffersFetcher.generateSouqURL(), souqFilterEndUrl, 2);
            dealsAsyncTask.execute();
        }else if(type == 1){
            // A (re)load starts again at the first page, and the list is replaced. Once the
            // categories are known, only the current category's first page is reloaded.
            isWaffarhaCategoryChanged = true;
            waffarhaPage = 1;
            if(isWaffarhaCategoriesFetched){
                waffarhaManager.getRecentOffersByCategory(1, waffarhaFilterCategory, this);
            }else{
                firstWaffarhaSetup();
            }
        }
    }

    /**
     * Fetches the categories, selects the first one and loads its first page. When the body is
     * null, the category list is empty or the call fails, it loads getRecentOffers(0) instead and
     * hides the filter row.
     */
    private void firstWaffarhaSetup(){
        waffarhaManager.getCategories(new Callback<WaffarhaCategoryResponse>() {
            @Override
            public void onResponse(Call<WaffarhaCategoryResponse> call, Response<WaffarhaCategoryResponse> response) {
                // Set even when the body is null. Later refreshes then call
                // getRecentOffersByCategory with a null category rather than fetching categories
                // again.
                isWaffarhaCategoriesFetched = true;
                WaffarhaCategoryResponse waffarhaCategoryResponse = response.body();

                if(waffarhaCategoryResponse != null){
                    ArrayList<WaffarhaCategory> categories = waffarhaCategoryResponse.getWaffarhaCategories();
                    if(categories != null && categories.size() > 0){
                        // The first category becomes the active filter, matching the chip marked
                        // selected below.
                        waffarhaFilterCategory = categories.get(0).getCategoryId();
                        isWaffarhaCategoryChanged = true;
                        waffarhaHasMoreData = false;
                        waffarhaPage = 1;
                        waffarhaManager.getRecentOffersByCategory(1, waffarhaFilterCategory, DealsSubFragment.this);
                        filterRecyclerView.setVisibility(View.VISIBLE);

                        filterItemArrayList.clear();
                        boolean isSelected = false;
                        // One chip per category, with only index 0 selected. The category id is
                        // stored in each chip so that onFilterSet receives it when the chip is
                        // tapped.
                        for(int i=0; i<categories.size(); i++){
                            WaffarhaCategory waffarhaCategory = categories.get(i);
                            if(i == 0){
                                isSelected = true;
                            }else {
                                isSelected = false;
                            }

                            filterItemArrayList.add(new DealsFilterItem(waffarhaCategory.getCategoryName(), "", "", "", isSelected, false, waffarhaCategory.getCategoryId()));
                        }
                        dealsFilterAdapter.notifyDataSetChanged();
                    }else{
                        // isWaffarhaCategoryChanged is still true from populateWithData, so this
                        // response replaces the list.
                        waffarhaManager.getRecentOffers(0, DealsSubFragment.this);
                        filterRecyclerView.setVisibility(View.GONE);
                    }
                }else{
                    waffarhaManager.getRecentOffers(0, DealsSubFragment.this);
                    filterRecyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<WaffarhaCategoryResponse> call, Throwable t) {
                // Left false so the next pull to refresh tries the categories again. The spinner
                // is stopped here, so the fallback request below runs without it showing.
                isWaffarhaCategoriesFetched = false;
                swipeRefreshLayout.setRefreshing(false);
                waffarhaManager.getRecentOffers(0, DealsSubFragment.this);
                filterRecyclerView.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Moves the selected chips to the front and keeps the order within each group. For example,
     * [A, B*, C] becomes [B, A, C]. Both groups are collected before filterItemArrayList is
     * cleared, so nothing is lost even when getList returns that same list.
     */
    private void sortWaffarhaFilterList(){
        ArrayList<DealsFilterItem> selectedList = new ArrayList<>();
        ArrayList<DealsFilterItem> unselectedList = new ArrayList<>();

        // Sort list
        ArrayList<DealsFilterItem> tempList = dealsFilterAdapter.getList();
        for(DealsFilterItem item : tempList){
            if(item.isSelected()){
                selectedList.add(item);
            }else{
                unselectedList.add(item);
            }
        }

        // Recreate filter list
        filterItemArrayList.clear();
        filterItemArrayList.addAll(selectedList);
        filterItemArrayList.addAll(unselectedList);

        dealsFilterAdapter.notifyDataSetChanged();

        if(filterItemArrayList.size() > 0){
            filterRecyclerView.scrollToPosition(0);
        }
    }

    /**
     * With isAll, the All chip becomes the only selected chip and moves to the front. Otherwise
     * All is deselected, the selected chips come first and All leads the unselected ones. For
     * example, [All*, X, Y*] becomes [Y, All, X].
     */
    private void sortSouqFilterList(boolean isAll){
        ArrayList<DealsFilterItem> selectedList = new ArrayList<>();
        ArrayList<DealsFilterItem> unselectedList = new ArrayList<>();

        // Sort list
        ArrayList<DealsFilterItem> tempList = dealsFilterAdapter.getList();

        if(isAll){
            for(DealsFilterItem item : tempList){
                if(!item.isAll()){
                    item.setSelected(false);
                    unselectedList.add(item);
                }else{
                    item.setSelected(true);
                    selectedList.add(item);
                }
            }
        }else{
            for(DealsFilterItem item : tempList){
                if(item.isAll()){
                    item.setSelected(false);
                }

                if(item.isSelected()){
                    selectedList.add(item);
                }else{
                    if(item.isAll()){
                        // Inserted at index 0 so All heads the unselected group wherever it sat
                        // before.
                        unselectedList.add(0, item);
                    }else{
                        unselectedList.add(item);
                    }
                }
            }
        }


        // Recreate filter list
        filterItemArrayList.clear();
        filterItemArrayList.addAll(selectedList);
        filterItemArrayList.addAll(unselectedList);

        dealsFilterAdapter.notifyDataSetChanged();

        if(filterItemArrayList.size() > 0){
            filterRecyclerView.scrollToPosition(0);
        }
    }



    // ChatAdapter Interface
    @Override
    public void displaySnackbarMessage(int messageRes, int duration) {
        // Passes the adapter's snackbar request straight to the activity.
        mainActivityFragmentInterface.displaySnackBar(messageRes, duration);
    }

    @Override
    public void displayNormalMessage(ReplyItem replyItem) {

    }

    @Override
    public void changeFragment(int id) {

    }

    @Override
    public void changeToFragmentWithBaseChatItem(int id, BaseChatItem baseChatItem) {
    }

    /**
     * Left empty, so items the adapter asks to add never reach the deals list.
     */
    @Override
    public void addBaseChatItems(ArrayList<BaseChatItem> baseChatItems, boolean scrollToBottom) {
    }

    @Override
    public void performActionFromRecommendation(RecommendationItem recommendationItem) {

    }

    @Override
    public void openLinkInternally(String url, BaseChatItem baseChatItem) {
        mainActivityFragmentInterface.openLinkInternally(url, baseChatItem);
    }

    // FilterAdapter interface
    @Override
    public void onFilterSet(String filterEndUrl, boolean isAdded, boolean isAll, int categoryId) {
        if(type == 2){
            // All
            if(isAll){
                // A tap on All passes isAll whether the chip is added or removed. Only an add
                // empties the suffix, but sortSouqFilterList(true) marks All selected either way.
                if(isAdded){
                    souqFilterEndUrl = "";
                }
            }else{
                if(isAdded){
                    souqFilterEndUrl += filterEndUrl;
                }else{
                    // String.replace removes every occurrence of the suffix text, not only the
                    // first.
                    souqFilterEndUrl = souqFilterEndUrl.replace(filterEndUrl, "");
                }
            }

            sortSouqFilterList(isAll);

            swipeRefreshLayout.setRefreshing(true);

            DealsAsyncTask dealsAsyncTask = new DealsAsyncTask(getContext(), this, souqOffersFetcher.generateSouqURL(), souqFilterEndUrl, 2);
            dealsAsyncTask.execute();


        }else if(type == 1){
            sortWaffarhaFilterList();

            swipeRefreshLayout.setRefreshing(true);

            waffarhaFilterCategory = categoryId;
            waffarhaPage = 1;
            // Cleared so that no scroll can ask for a later page of the new category before its
            // first page arrives.
            waffarhaHasMoreData = false;
            isWaffarhaCategoryChanged = true;
            waffarhaManager.getRecentOffersByCategory(1, waffarhaFilterCategory, DealsSubFragment.this);
        }
    }


    // Deals Async Task
    @Override
    public void onPostExecute(ArrayList<BaseChatItem> baseChatItems, ArrayList<DealsFilterItem> filterItems) {
        swipeRefreshLayout.setRefreshing(false);

        // Souq Items
        ArrayList<BaseChatItem> tempList = new ArrayList<>();

        if(baseChatItems != null && baseChatItems.size() > 0){
            for(BaseChatItem baseChatItem : baseChatItems) {
                if(baseChatItem.getItemType() == SouqOfferItem.ITEM_TYPE){
                    tempList.add(baseChatItem);
                }
            }
        }


        if(tempList.size() > 0 ){
            baseChatItemArrayList.clear();
            baseChatItemArrayList.addAll(tempList);
            dealsAdapter.notifyDataSetChanged();
        }

        // Filter chips are replaced only when the task returns some. Otherwise the current chips
        // and their selection stay.
        if(filterItems != null && filterItems.size() > 0){
            // Filter Items
            filterItemArrayList.clear();
            filterItemArrayList.addAll(filterItems);
            dealsFilterAdapter.notifyDataSetChanged();
        }

        // The list has just been cleared of ads, so the cached ads are inserted again without a
        // new request.
        displayAds(false);
    }


    // Waffarha Offers Response
    @Override
    public void onResponse(Call<WaffarhaOffersResponse> call, Response<WaffarhaOffersResponse> response) {
        swipeRefreshLayout.setRefreshing(false);

        WaffarhaOffersResponse waffarhaOffersResponse = response.body();
        if(waffarhaOffersResponse != null){
            ArrayList<WaffarhaOffer> offers = waffarhaOffersResponse.getWaffarhaOffers();

            waffarhaHasMoreData = waffarhaOffersResponse.getHasMoreData();

            if(isWaffarhaCategoryChanged){
                baseChatItemArrayList.clear();
            }

            for(WaffarhaOffer offer : offers){
                baseChatItemArrayList.add(new WaffarhaOfferChatItem(offer));
            }

            dealsAdapter.notifyDataSetChanged();
        }
        // After a replace, the cached ads go back in. After an append, the ads from earlier pages
        // are still in the list, so none are added to the new rows.
        displayAds(false);
    }

    @Override
    public void onFailure(Call<WaffarhaOffersResponse> call, Throwable t) {
        // A failed page leaves both the list and waffarhaHasMoreData unchanged. A failed next page
        // takes its number back, so the next scroll asks for it again.
        if(!isWaffarhaCategoryChanged){
            // Page 2 failing returns waffarhaPage to 1, so the next scroll requests page 2 again.
            // A failed first page needs no rollback.
            waffarhaPage--;
        }
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * With requestAd true it asks the activity for ads, which arrive in onAdsReady. With false it
     * reuses the cache if the cache holds any. Both cases do nothing when an ad row is already
     * shown.
     */
    private void displayAds(boolean requestAd){
        if(!hasDisplayedAds()){
            if(requestAd){
                mainActivityFragmentInterface.requestNativeAd(10, NUMBER_OF_ADS);
            }else{
                if(nativeAdItems.size() > 0){
                    onAdsReady(nativeAdItems);
                }
            }
        }
    }

    /**
     * A linear scan of the list. Finding any native ad row is how displayAds avoids inserting a
     * second set.
     */
    private boolean hasDisplayedAds(){
        // 91 = native ad item type
        for(BaseChatItem baseChatItem : baseChatItemArrayList){
            if(baseChatItem.getItemType() == NativeAdItem.ITEM_TYPE){
                return true;
            }
        }

        return false;
    }

    @Override
    public void onAdsReady(ArrayList<NativeAdItem> items) {
        // Only the first non-empty delivery is cached. Later batches are still inserted but do not
        // replace the cache.
        if(nativeAdItems.size() == 0){
            nativeAdItems.addAll(items);
        }

        // With 7 rows and 5 ads, ads go in at 0, 3, 6 and 9, growing the list to 11. The fifth ad
        // would need index 12, which fails the size check, so only four are shown. On an empty
        // list nothing is inserted, but the cache is kept so a later displayAds(false) can place
        // the ads.
        if(baseChatItemArrayList.size() > 0 ){
            if(items.size() > 0){
                int adPosition = 0;
                for(NativeAdItem item : items){
                    if(adPosition < baseChatItemArrayList.size()){
                        baseChatItemArrayList.add(adPosition, item);
                        adPosition += AD_EVERY;
                    }
                }
            }
        }
        dealsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRemoveAds() {
        // Ad rows are gathered first and then removed with removeAll, which avoids changing the
        // list while looping over it.
        ArrayList<BaseChatItem> adItems = new ArrayList<>();

        for(BaseChatItem baseChatItem : baseChatItemArrayList){
            if(baseChatItem.getItemType() == NativeAdItem.ITEM_TYPE){
                adItems.add(baseChatItem);
            }
        }

        if(adItems.size() > 0){
            baseChatItemArrayList.removeAll(adItems);
            dealsAdapter.notifyDataSetChanged();

            // The cache is cleared only when ad rows were found. If none were on screen, the
            // cached ads stay and can be inserted again.
            nativeAdItems.clear();
        }
    }


}
