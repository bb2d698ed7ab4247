/*
 * Answers a briefing request with a new BriefingAction when the request code is 0, and with null
 * for any other code. Replies raise the inherited reply counter and produce no action, and the
 * speech and activity callbacks do nothing.
 */
package com.zalbevik.rafiq.action_generator.generators.briefing;

import android.content.Context;
import android.content.Intent;

import com.zalbevik.rafiq.action_generator.base.GeneratorsInterface;
import com.zalbevik.rafiq.action_generator.base.MainGenerator;
import com.zalbevik.rafiq.actions.BaseAction;
import com.zalbevik.rafiq.actions.BriefingAction;
import com.zalbevik.rafiq.actions.TextAction;
import com.zalbevik.rafiq.brain.ClassifierResult;

public class BriefingGenerator extends MainGenerator {

    public BriefingGenerator(Context context, GeneratorsInterface generatorsInterface) {
        super(context, generatorsInterface);
    }

    @Override
    public BaseAction generateAction(ClassifierResult classifierResult, int actionRequestCode) {
        // Request code 0 is the only one served; any other code yields null, so the caller gets no
        // action.
        switch (actionRequestCode){
            case 0:
            return new BriefingAction();
            default:
                return null;
        }
    }

    @Override
    public BaseAction handleUserReply(ClassifierResult classifierResult) {
        // The count is raised but null is returned, so a follow-up reply ends without a new
        // action.
        mReplyCount++;
        return null;
    }

    @Override
    public BaseAction handleUserReply(TextAction textAction) {
        return null;
    }

    @Override
    public void onSpeechFinished() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
