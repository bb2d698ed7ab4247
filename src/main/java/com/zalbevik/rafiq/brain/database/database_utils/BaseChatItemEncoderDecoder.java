package com.zalbevik.rafiq.brain.database.database_utils;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.zalbevik.rafiq.actions.BaseAction;
import com.zalbevik.rafiq.brain.database.items.ChatHistoryDatabaseItem;
import com.zalbevik.rafiq.main.fragments.home_fragment.chat_items.BaseChatItem;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Turns chat items into stored rows and back. A row holds the item's epoch time and, as JSON, the
 * item's class name with all its fields (its type among them), so every item class decodes
 * without being listed here. A field declared as BaseAction or BaseChatItem (a suggestion's
 * action, say) is written the same way, with its own class name.
 */
public class BaseChatItemEncoderDecoder {

    private static final String TAG = "BaseChatItemEncoderDecoder";

    /**
     * The factory makes values declared as the base types carry their class name. A plain Gson
     * could not tell which subclass to rebuild.
     */
    private final Gson mGson = new GsonBuilder().registerTypeAdapterFactory(new ClassNamedAdapterFactory()).create();

    public ChatHistoryDatabaseItem encode(BaseChatItem baseChatItem) {
        // Passing BaseChatItem.class routes the value through the factory's adapter. Passing the
        // runtime class would write it without the class name.
        return new ChatHistoryDatabaseItem(mGson.toJson(baseChatItem, BaseChatItem.class), baseChatItem.getEpocTime());
    }

    public ArrayList<ChatHistoryDatabaseItem> encodeArrayList(ArrayList<BaseChatItem> baseChatItems) {
        ArrayList<ChatHistoryDatabaseItem> chatHistoryDatabaseItems = new ArrayList<>();
        for (BaseChatItem baseChatItem : baseChatItems) {
            chatHistoryDatabaseItems.add(encode(baseChatItem));
        }
        return chatHistoryDatabaseItems;
    }

    /**
     * Returns null when a row cannot be decoded, for example one whose item class no longer exists.
     */
    public ArrayList<BaseChatItem> decodeArrayList(ArrayList<ChatHistoryDatabaseItem> chatHistoryDatabaseItems) {
        ArrayList<BaseChatItem> baseChatItems = new ArrayList<>();
        try {
            for (ChatHistoryDatabaseItem chatHistoryDatabaseItem : chatHistoryDatabaseItems) {
                // Read as BaseChatItem so the adapter picks the class from the stored name.
                baseChatItems.add(mGson.fromJson(chatHistoryDatabaseItem.getEncodedItem(), BaseChatItem.class));
            }
        } catch (JsonParseException e) {
            Log.e(TAG, "decodeArrayList: " + e.getMessage());
            return null;
        }
        return baseChatItems;
    }

    /**
     * Writes a value declared as one of the abstract bases as {"class": its class name, "fields": its
     * fields}, and reads it back as that class.
     */
    private static class ClassNamedAdapterFactory implements TypeAdapterFactory {

        @Override
        public <T> TypeAdapter<T> create(final Gson gson, TypeToken<T> type) {
            // Only the exact declared base types match. Subclasses get null here and fall to
            // Gson's own adapters.
            if (type.getRawType() != BaseChatItem.class && type.getRawType() != BaseAction.class) {
                return null;
            }

            return new TypeAdapter<T>() {
                @Override
                public void write(JsonWriter out, T value) throws IOException {
                    if (value == null) {
                        out.nullValue();
                        return;
                    }
                    out.beginObject();
                    out.name("class").value(value.getClass().getName());
                    out.name("fields");
                    // The runtime class is a subclass that this factory does not match, so the
                    // fields are written by reflection and write() never calls itself.
                    gson.toJson(value, value.getClass(), out);
                    out.endObject();
                }

                @SuppressWarnings("unchecked")
                @Override
                public T read(JsonReader in) throws IOException {
                    if (in.peek() == JsonToken.NULL) {
                        in.nextNull();
                        return null;
                    }
                    // Parsed into a tree first, because the class name must be known before the
                    // fields can be read.
                    JsonObject jsonObject = JsonParser.parseReader(in).getAsJsonObject();
                    try {
                        Class<?> valueClass = Class.forName(jsonObject.get("class").getAsString());
                        return (T) gson.fromJson(jsonObject.get("fields"), valueClass);
                    } catch (ClassNotFoundException e) {
                        // Wrapped so that the JsonParseException catch in decodeArrayList also
                        // covers an item class that no longer exists.
                        throw new JsonParseException(e);
                    }
                }
            };
        }
    }
}
