package com.zalbevik.rafiq.action_generator.base;

import android.content.Context;
import android.content.Intent;

import com.zalbevik.rafiq.actions.BaseAction;
import com.zalbevik.rafiq.actions.TextAction;
import com.zalbevik.rafiq.brain.ClassifierResult;
import com.zalbevik.rafiq.replies.essentials.ReplyItem;

/**
 * A generator whose action needs one text: the words said with the request besides the command's
 * (e.g. the product in "اشتري موبايل"), or, when there are none, the answer to its question.
 */
public abstract class OneQuestionGenerator extends MainGenerator {

    private final int mCommand;

    protected OneQuestionGenerator(Context context, GeneratorsInterface generatorsInterface, int command) {
        super(context, generatorsInterface);
        mCommand = command;
    }

    /**
     * The question asked while the text is missing.
     */
    protected abstract ReplyItem getQuestion();

    protected abstract BaseAction buildAction(String text);

    @Override
    public BaseAction generateAction(ClassifierResult classifierResult, int actionRequestCode) {
        // Any request code but 0 gives null and asks nothing.
        return actionRequestCode == 0 ? complete(getAssociatedText(classifierResult, mCommand)) : null;
    }

    @Override
    public BaseAction handleUserReply(ClassifierResult classifierResult) {
        // There is no limit on answers: the question is asked again as often as an answer gives no
        // text.
        mReplyCount++;
        return complete(getAssociatedText(classifierResult, mCommand));
    }

    @Override
    public BaseAction handleUserReply(TextAction textAction) {
        mReplyCount++;
        // A picked answer is taken whole; the command's words are not removed from it.
        return complete(textAction.getText());
    }

    private BaseAction complete(String text) {
        if (text == null) {
            // Null tells the manager to wait; the answer comes back through handleUserReply.
            mGeneratorsInterface.getUserReply(getQuestion(), mCommand);
            return null;
        }
        return buildAction(text);
    }

    @Override
    public void onSpeechFinished() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
