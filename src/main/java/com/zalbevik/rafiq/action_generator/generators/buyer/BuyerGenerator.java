/*
 * Routes every buyer request to one of two store generators, chosen by the inherited
 * selectedAccent value. When it equals "saudi" the call goes to SaudiAmazonGenerator; otherwise it
 * goes to EgyptSouqGenerator. Both delegates are built once in the constructor with the same
 * context and interface, so each keeps its own dialogue state between calls. If the accent changes
 * mid-conversation, later replies reach the other delegate, which has not seen the earlier steps.
 */
package com.zalbevik.rafiq.action_generator.generators.buyer;

import android.content.Context;
import android.content.Intent;

import com.zalbevik.rafiq.action_generator.base.GeneratorsInterface;
import com.zalbevik.rafiq.action_generator.base.MainGenerator;
import com.zalbevik.rafiq.actions.BaseAction;
import com.zalbevik.rafiq.actions.TextAction;
import com.zalbevik.rafiq.brain.ClassifierResult;

public class BuyerGenerator extends MainGenerator {

    /**
     * One long-lived instance per store, so the multi-step state of each store's conversation
     * survives from one reply to the next.
     */
    private EgyptSouqGenerator egyptSouqGenerator;
    private SaudiAmazonGenerator saudiAmazonGenerator;

    public BuyerGenerator(Context context, GeneratorsInterface generatorsInterface) {
        super(context, generatorsInterface);
        egyptSouqGenerator = new EgyptSouqGenerator(context, generatorsInterface);
        saudiAmazonGenerator = new SaudiAmazonGenerator(context, generatorsInterface);
    }

    @Override
    public BaseAction generateAction(ClassifierResult classifierResult, int actionRequestCode) {
        // equals is called on selectedAccent, so it must be non-null here. Any other value,
        // including a different case such as "Saudi", falls to the Egyptian store.
        if (selectedAccent.equals("saudi"))
            return saudiAmazonGenerator.generateAction(classifierResult, actionRequestCode);
        else return egyptSouqGenerator.generateAction(classifierResult, actionRequestCode);

    }

    @Override
    public BaseAction handleUserReply(ClassifierResult classifierResult) {
        if (selectedAccent.equals("saudi"))
            return saudiAmazonGenerator.handleUserReply(classifierResult);
        else return egyptSouqGenerator.handleUserReply(classifierResult);
    }

    @Override
    public BaseAction handleUserReply(TextAction textAction) {
        if (selectedAccent.equals("saudi"))
            return saudiAmazonGenerator.handleUserReply(textAction);
        else return egyptSouqGenerator.handleUserReply(textAction);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results and speech events follow the same accent rule, so they reach the
        // delegate that started the flow.
        if (selectedAccent.equals("saudi"))
            saudiAmazonGenerator.onActivityResult(requestCode, resultCode, data);
        else egyptSouqGenerator.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onSpeechFinished() {
        if (selectedAccent.equals("saudi")) saudiAmazonGenerator.onSpeechFinished();
        else egyptSouqGenerator.onSpeechFinished();
    }
}
