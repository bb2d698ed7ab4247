package com.zalbevik.rafiq.action_performer.performers.translate;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zalbevik.rafiq.action_performer.base.BasicPerformer;
import com.zalbevik.rafiq.action_performer.base.PerformersInterface;
import com.zalbevik.rafiq.actions.BaseAction;
import com.zalbevik.rafiq.actions.TranslateAction;

/**
 * Opens the translator's link with the text and the target language: the translator app opens
 * it when installed, a browser otherwise. Without either the request fails.
 */
public class TranslatePerformer extends BasicPerformer {

    private static final String TRANSLATE_URL = "https://translate.google.com/?sl=auto&op=translate&tl=";

    public TranslatePerformer(Context context, int callingComponent, PerformersInterface performersInterface) {
        super(context, callingComponent, performersInterface);
    }

    @Override
    public void perform(BaseAction action) {
        TranslateAction translateAction = (TranslateAction) action;
        // Only the text is encoded. The target language goes in as it stands, so it must already
        // be a code the tl parameter accepts. sl=auto leaves the source language to the
        // translator.
        Uri link = Uri.parse(TRANSLATE_URL + translateAction.getTargetLanguage() + "&text=" + Uri.encode(translateAction.getText()));
        startActivityAndReport(action, new Intent(Intent.ACTION_VIEW, link));
    }
}
