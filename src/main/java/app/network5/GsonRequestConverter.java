/*
 * Retrofit request converter that serializes a value with a prebuilt TypeAdapter into a UTF-8 JSON
 * request body, buffering it fully in memory before building the body.
 */
package app.network5;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Converter;

public final class GsonRequestConverter<T> implements Converter<T, RequestBody> {
    /**
     * Sent as the Content-Type of every body this converter creates.
     */
    public static final MediaType mediaType = MediaType.parse("application/json; charset=UTF-8");
    public static final Charset charset = Charset.forName("UTF-8");
    public final TypeAdapter<T> adapter;
    public final Gson gson;

    public GsonRequestConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public RequestBody convert(T t) throws IOException {
        Buffer buffer = new Buffer();
        // The writer's charset matches the one declared in mediaType.
        OutputStreamWriter writer = new OutputStreamWriter(buffer.outputStream(), charset);
        JsonWriter jsonWriter = this.gson.newJsonWriter(writer);
        this.adapter.write(jsonWriter, t);
        // Closing flushes the OutputStreamWriter. Without it, encoded characters could stay in the
        // writer and the body would be cut short.
        jsonWriter.close();
        // readByteString drains the buffer, so the request body holds exactly the bytes written
        // above.
        return RequestBody.create(mediaType, buffer.readByteString());
    }

}
