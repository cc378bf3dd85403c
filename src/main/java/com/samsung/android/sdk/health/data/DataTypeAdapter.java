/*
 * Lets Gson store a DataType as its name string and rebuild it on read by looking that name up
 * through DataTypes.fromName.
 */
package com.samsung.android.sdk.health.data;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.samsung.android.sdk.health.data.request.DataType;
import com.samsung.android.sdk.health.data.request.DataTypes;

import java.io.IOException;

public final class DataTypeAdapter extends TypeAdapter {
    @Override
    public final Object read(JsonReader jsonReader) throws IOException {
        return DataTypes.fromName(jsonReader.nextString());
    }

    @Override
    public final void write(JsonWriter jsonWriter, Object obj) throws IOException {
        // Expects obj to be a DataType; any other object fails the cast.
        jsonWriter.value(((DataType) obj).getName());
    }
}
