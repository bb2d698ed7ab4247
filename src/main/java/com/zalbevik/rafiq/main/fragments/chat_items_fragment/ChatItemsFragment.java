/*
 * Keeps its own list, filled by setItems, and builds a RecyclerView in code whose
 * ChatRecyclerViewAdapter shows that list. The fragment itself is the adapter's callback: requests
 * for snackbars, fragment changes, recommendations and internal links are handed to the host
 * through MainActivityFragmentInterface. setInterface and setItems therefore belong before the
 * view is created.
 */
package com.zalbevik.rafiq.main.fragments.chat_items_fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbevik.rafiq.main.MainActivityFragmentInterface;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_adapter.ChatAdapterFragmentInterface;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_adapter.ChatRecyclerViewAdapter;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.BaseChatItem;
import com.zalbevik.rafiq.recommendation.RecommendationItem;
import com.zalbevik.rafiq.replies.essentials.ReplyItem;

import java.util.ArrayList;

/**
 * A screen that shows chat items on their own: a chat item opened from the chat, Rafiq's
 * capabilities, the messages. What the items ask for is passed on to the activity.
 */
public class ChatItemsFragment extends Fragment implements ChatAdapterFragmentInterface {

    /**
     * Each forwarding method dereferences this without a null check, so setInterface must be
     * called before the adapter can call back.
     */
    private MainActivityFragmentInterface mMainActivityFragmentInterface;
    private final ArrayList<BaseChatItem> mBaseChatItemArrayList = new ArrayList<>();

    public void setInterface(MainActivityFragmentInterface mainActivityFragmentInterface) {
        mMainActivityFragmentInterface = mainActivityFragmentInterface;
    }

    /**
     * Items are appended, not replaced, so calling it twice shows both batches. Nothing here
     * notifies the adapter, so the items belong before onCreateView.
     */
    public void setItems(ArrayList<BaseChatItem> baseChatItems) {
        mBaseChatItemArrayList.addAll(baseChatItems);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(requireContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is given the fragment's own list and this fragment as its callback.
        recyclerView.setAdapter(new ChatRecyclerViewAdapter(getContext(), mBaseChatItemArrayList, false, this));
        return recyclerView;
    }

    @Override
    public void displaySnackbarMessage(int messageRes, int duration) {
        mMainActivityFragmentInterface.displaySnackBar(messageRes, duration);
    }

    @Override
    public void displayNormalMessage(ReplyItem replyItem) {
    }

    @Override
    public void changeFragment(int fragmentId) {
        // A plain fragment change carries no chat item. The activity's setCurrentFragment does the
        // switch.
        mMainActivityFragmentInterface.setCurrentFragment(fragmentId);
    }

    @Override
    public void changeToFragmentWithBaseChatItem(int fragmentId, BaseChatItem baseChatItem) {
        // Passes the item on unchanged, so the target screen can open with it.
        mMainActivityFragmentInterface.changeToFragmentWithBaseChatItem(fragmentId, baseChatItem);
    }

    @Override
    public void addBaseChatItems(ArrayList<BaseChatItem> baseChatItems, boolean scrollToBottom) {
    }

    @Override
    public void performActionFromRecommendation(RecommendationItem recommendationItem) {
        // A tapped recommendation is carried out by the activity, not by this screen.
        mMainActivityFragmentInterface.deliverRecommendationItem(recommendationItem);
    }

    @Override
    public void openLinkInternally(String url, BaseChatItem baseChatItem) {
        // Opens the link inside the app. The chat item it came from is passed on to the activity
        // as well.
        mMainActivityFragmentInterface.openLinkInternally(url, baseChatItem);
    }
}
