/*
 * Answers the briefing command by handing the base class an empty chat-item list and briefing
 * reply 1, and names the screen to open through openScreen.
 */
package com.zalbevik.rafiq.action_performer.performers.briefing;

import android.content.Context;

import com.zalbevik.rafiq.action_performer.base.PerformersInterface;
import com.zalbevik.rafiq.action_performer.base.ScreenOpenerPerformer;
import com.zalbevik.rafiq.actions.BaseAction;
import com.zalbevik.rafiq.actions.BriefingAction;
import com.zalbevik.rafiq.replies.ReplySelector;

import java.util.ArrayList;

/**
 * The daily briefing: says it will get it (briefing reply 1), then opens the briefing screen
 * (fragment 12), which reads it out.
 */
public class BriefingPerformer extends ScreenOpenerPerformer {

    /**
     * Fragment id of the briefing screen, passed to changeFragment unchanged.
     */
    private static final int BRIEFING_FRAGMENT = 12;

    public BriefingPerformer(Context context, int callingComponent, PerformersInterface performersInterface) {
        super(context, callingComponent, performersInterface);
    }

    @Override
    public void perform(BaseAction action) {
        // The cast holds only for BriefingAction instances; any other action type throws
        // ClassCastException here.
        deliverThenOpen(action, new ArrayList<>(), ReplySelector.getBriefingReply(mUserProfile, (BriefingAction) action, 1));
    }

    @Override
    protected void openScreen() {
        mPerformersInterface.changeFragment(BRIEFING_FRAGMENT);
    }
}
