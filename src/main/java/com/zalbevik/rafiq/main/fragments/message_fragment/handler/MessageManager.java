/*
 * Each call to checkForMessages reads the server's Messages node once and keeps the children whose
 * keys are not in the local database yet. It saves them in one batch. Only after saving does it
 * report the new count through MessageManagerInterface, so a listener that reads the database
 * finds them.
 */
package com.zalbevik.rafiq.main.fragments.message_fragment.handler;

import android.content.Context;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.zalbevik.rafiq.brain.database.DatabaseManager;
import com.zalbevik.rafiq.brain.database.items.MessageDatabaseItem;
import com.zalbevik.rafiq.main.fragments.message_fragment.message_item.BaseMessageItem;

import java.util.ArrayList;

/**
 * Fetches the messages of the data server's Messages node and stores the ones not stored yet, as
 * not read, for the notifications screen.
 */
public class MessageManager {

    private final Context mContext;
    private final MessageManagerInterface mMessageManagerInterface;

    public MessageManager(Context context, MessageManagerInterface messageManagerInterface) {
        mContext = context;
        mMessageManagerInterface = messageManagerInterface;
    }

    public void checkForMessages() {
        // A single-value listener fires once, so each call does one fetch.
        FirebaseDatabase.getInstance().getReference("Messages").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                DatabaseManager databaseManager = new DatabaseManager(mContext);
                ArrayList<MessageDatabaseItem> newMessages = new ArrayList<>();
                // Taken once, so every message of this batch shares the same received time.
                String receivedTime = String.valueOf(System.currentTimeMillis());

                for (DataSnapshot child : snapshot.getChildren()) {
                    // The child key is the identity: if keys a, b and c arrive and a is already
                    // stored, only b and c are added and 2 is reported.
                    if (databaseManager.getSingleMessageItem(child.getKey()) == null) {
                        BaseMessageItem message = child.getValue(BaseMessageItem.class);
                        newMessages.add(new MessageDatabaseItem(child.getKey(), message.getType(), message.getText(),
                                message.getTime(), receivedTime, false));
                    }
                }

                // With nothing new, nothing is written and the interface is not called.
                if (!newMessages.isEmpty()) {
                    databaseManager.addMessageItemArrayList(newMessages);
                    mMessageManagerInterface.onNotificationReceived(newMessages.size());
                }
            }

            // A cancelled or failed read is ignored: nothing is stored or reported.
            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
    }
}
