package com.zalbevik.rafiq.action_performer.performers.greeting;

import android.content.Context;

import com.zalbevik.rafiq.action_performer.base.BasicPerformer;
import com.zalbevik.rafiq.action_performer.base.PerformersInterface;
import com.zalbevik.rafiq.actions.BaseAction;
import com.zalbevik.rafiq.actions.GreetingAction;
import com.zalbevik.rafiq.brain.database.constants.Constants;
import com.zalbevik.rafiq.replies.ReplySelector;

/**
 * Answers a greeting by its command (1 greeting, 94 how are you, 95 good morning, 96 good
 * evening, 97 "ya Rafiq"). A GreetingAction of type 4 is "ya Rafiq"; it may ask to keep the
 * microphone open for the next command.
 */
public class GreetingPerformer extends BasicPerformer {

    private static final int YA_RAFIQ_TYPE = 4;

    public GreetingPerformer(Context context, int callingComponent, PerformersInterface performersInterface) {
        super(context, callingComponent, performersInterface);
    }

    @Override
    public void perform(BaseAction action) {
        // The reply defaults to the action's own type. Only a GreetingAction of type 4 is switched
        // to the YA_RAFIQ reply.
        int command = action.getActionType();
        // Other action types routed here keep their type and never touch the microphone.
        if (action instanceof GreetingAction) {
            GreetingAction greetingAction = (GreetingAction) action;
            if (greetingAction.getType() == YA_RAFIQ_TYPE) {
                command = Constants.Commands.YA_RAFIQ;
            }
            // The microphone request is made before the reply is delivered.
            if (greetingAction.isLeaveMicrophoneOpened()) {
                mPerformersInterface.openMicrophoneForNextAction();
            }
        }
        deliverReplyAndReport(action, ReplySelector.getGreetingReply(mUserProfile, command));
    }
}
