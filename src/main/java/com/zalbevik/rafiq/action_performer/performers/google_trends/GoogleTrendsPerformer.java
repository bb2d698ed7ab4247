package com.zalbevik.rafiq.action_performer.performers.google_trends;

import android.content.Context;

import com.zalbevik.rafiq.action_performer.base.PerformersInterface;
import com.zalbevik.rafiq.action_performer.base.ScreenOpenerPerformer;
import com.zalbevik.rafiq.actions.BaseAction;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.OffersPointerItem;
import com.zalbevik.rafiq.utils.NetworkChecker;

/**
 * Today's trending searches: says "done", then opens the trends page of the user's country (by
 * accent) in the link screen (fragment 16). With no network it says the error reply.
 */
public class GoogleTrendsPerformer extends ScreenOpenerPerformer {

    private static final int LINK_FRAGMENT = 16;
    private static final String TRENDS_URL = "https://trends.google.com/trending?geo=";

    public GoogleTrendsPerformer(Context context, int callingComponent, PerformersInterface performersInterface) {
        super(context, callingComponent, performersInterface);
    }

    @Override
    public void perform(BaseAction action) {
        // Without network the trends page could not load, so the error reply (false) is given and
        // no screen opens.
        if (NetworkChecker.checkForNetwork(mContext)) {
            super.perform(action);
        } else {
            deliverDoneAndReport(action, false);
        }
    }

    @Override
    protected void openScreen() {
        // Any accent but "saudi", null included, gives EG. With the literal first, a null accent
        // cannot throw.
        String country = "saudi".equals(mUserProfile.getSelectedAccent()) ? "SA" : "EG";
        mPerformersInterface.changeFragmentWithBaseChatItem(new OffersPointerItem(TRENDS_URL + country), LINK_FRAGMENT);
    }
}
