/*
 * Serialises a value into a JSON request body by writing it through the type's Gson adapter into
 * an in-memory okio buffer, encoded as UTF-8.
 */
package network.gson;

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

public final class GsonRequestBodyConverter<T> implements Converter {
  public static final MediaType JSON_MEDIA_TYPE = MediaType.get("application/json; charset=UTF-8");
  public static final Charset UTF_8 = Charset.forName("UTF-8");
  public final TypeAdapter<T> adapter;
  public final Gson gson;

  @Override // retrofit2.Converter
  public final Object convert(Object value) throws IOException {
    Buffer buffer = new Buffer();
    JsonWriter newJsonWriter = this.gson.newJsonWriter(new OutputStreamWriter(buffer.outputStream(), UTF_8));
    this.adapter.write(newJsonWriter, (T) value);
    // Closing flushes the OutputStreamWriter into the buffer; reading the buffer before this could
    // leave the body short or empty.
    newJsonWriter.close();
    // readByteString drains the buffer, and those bytes become the body with the JSON media type.
    return RequestBody.create(JSON_MEDIA_TYPE, buffer.readByteString());
  }

  public GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
    this.gson = gson;
    this.adapter = adapter;
  }
}
