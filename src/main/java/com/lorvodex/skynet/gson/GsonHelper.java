/*
 * Supplies a shared Gson that reads booleans leniently. getGson builds it once through createGson
 * under double-checked locking. createGson registers booleanAdapter for both Boolean and boolean.
 */
package com.lorvodex.skynet.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

@Deprecated
public final class GsonHelper {
    public static Gson gson;

    public static final TypeAdapter<Boolean> booleanAdapter = new TypeAdapter<Boolean>() {
        @Override
        public final Boolean read(JsonReader reader) throws IOException {
            // peek only inspects the next token, so the branch is chosen before anything is
            // consumed.
            JsonToken token = reader.peek();
            Boolean bool;
            switch (token) {
                case BOOLEAN:
                    bool = reader.nextBoolean();
                    break;
                case NULL:
                    bool = null;
                    reader.nextNull();
                    break;
                case NUMBER:
                    // Any nonzero integer, e.g. 2 or -1, reads as true, and 0 reads as false.
                    bool = reader.nextInt() != 0;
                    break;
                case STRING:
                    // Only a case-insensitive "true" gives true, so "1" or "yes" read as false.
                    bool = Boolean.parseBoolean(reader.nextString());
                    break;
                default:
                    bool = null;
                    break;
            }
            return bool;
        }

        @Override
        public final void write(JsonWriter writer, Boolean bool) throws IOException {
            // A null Boolean is written as false, so null does not survive a write and read round
            // trip.
            if (bool == null) {
                writer.value(false);
            } else {
                writer.value(bool.booleanValue());
            }
        }
    };

    public static Gson getGson() {
        if (gson == null) {
            synchronized (GsonHelper.class) {
                if (gson == null) {
                    gson = createGson();
                }
            }
        }
        return gson;
    }

    public static Gson createGson() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Boolean.class, booleanAdapter);
        // Boolean.TYPE is the primitive boolean, so primitive fields use the same lenient adapter.
        gsonBuilder.registerTypeAdapter(Boolean.TYPE, booleanAdapter);
        return gsonBuilder.create();
    }
}
