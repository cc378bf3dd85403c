/*
 * Retrofit request converter that serializes a value to a UTF-8 JSON request body. Unlike
 * GsonRequestConverter, it holds a TypeToken and resolves the adapter from Gson on every call.
 */
package app.network5;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Converter;

public final class TypeTokenRequestConverter<T> implements Converter<T, RequestBody> {
    public static final MediaType mediaType = MediaType.parse("application/json; charset=UTF-8");
    public static final Charset charset = Charset.forName("UTF-8");
    public final Gson gson;
    public final TypeToken<T> typeToken;

    public TypeTokenRequestConverter(Gson gson, TypeToken<T> typeToken) {
        this.gson = gson;
        this.typeToken = typeToken;
    }

    @Override
    public RequestBody convert(T t) throws IOException {
        Gson gson = this.gson;
        // A raw TypeAdapter is used, so write accepts t without a generic check.
        TypeAdapter adapter = gson.getAdapter(this.typeToken);
        Buffer buffer = new Buffer();
        // Bytes go into an in-memory okio Buffer through a writer using the same UTF-8 charset
        // declared in mediaType.
        JsonWriter jsonWriter = gson.newJsonWriter(new OutputStreamWriter(buffer.outputStream(), charset));
        adapter.write(jsonWriter, t);
        // Closing flushes the writer chain so the buffer holds the complete JSON before it is read
        // out.
        jsonWriter.close();
        return RequestBody.create(mediaType, buffer.readByteString());
    }

}
