package com.zalbevik.rafiq.action_performer.performers.messages;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zalbevik.rafiq.action_performer.base.BasicPerformer;
import com.zalbevik.rafiq.action_performer.base.PerformersInterface;
import com.zalbevik.rafiq.actions.BaseAction;
import com.zalbevik.rafiq.actions.MessageAction;
import com.zalbevik.rafiq.brain.database.core_v4.items.ContactsDatabaseItemCV4;

/**
 * Opens the messaging app's composer for the contact's number, with the text said. When no
 * contact was found, or no app can send a message, the request fails.
 */
public class MessagePerformer extends BasicPerformer {

    public MessagePerformer(Context context, int callingComponent, PerformersInterface performersInterface) {
        super(context, callingComponent, performersInterface);
    }

    @Override
    public void perform(BaseAction action) {
        MessageAction messageAction = (MessageAction) action;
        ContactsDatabaseItemCV4 contact = messageAction.getContact();
        // No matched contact means no number to send to, so the request fails before any app is
        // started.
        if (contact == null) {
            deliverErrorAndReport(action);
            return;
        }
        // ACTION_SENDTO with smsto limits the choice to messaging apps. They read the text from
        // the "sms_body" extra.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + contact.getNumber()));
        intent.putExtra("sms_body", messageAction.getMessageText());
        startActivityAndReport(action, intent);
    }
}
