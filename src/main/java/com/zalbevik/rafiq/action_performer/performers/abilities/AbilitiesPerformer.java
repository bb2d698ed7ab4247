/*
 * perform is inherited from ScreenOpenerPerformer: the general done reply is delivered first,
 * openScreen runs only from onSpeechFinish after that reply, and then the action is reported as
 * performed.
 */
package com.zalbevik.rafiq.action_performer.performers.abilities;

import android.content.Context;

import com.zalbevik.rafiq.action_performer.base.PerformersInterface;
import com.zalbevik.rafiq.action_performer.base.ScreenOpenerPerformer;

/**
 * "What can you do?": says "done", then opens the capabilities screen (fragment 11).
 */
public class AbilitiesPerformer extends ScreenOpenerPerformer {

    private static final int ABILITIES_FRAGMENT = 11;

    public AbilitiesPerformer(Context context, int callingComponent, PerformersInterface performersInterface) {
        super(context, callingComponent, performersInterface);
    }

    @Override
    protected void openScreen() {
        mPerformersInterface.changeFragment(ABILITIES_FRAGMENT);
    }
}
