/*
 * Turns a response body into a value by reading it with the type's Gson adapter, and rejects any
 * content left after the first JSON value.
 */
package network.gson;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public final class GsonResponseBodyConverter<T> implements Converter {
  public final TypeAdapter<T> adapter;
  public final Gson gson;

  @Override // retrofit2.Converter
  public final Object convert(Object value) throws IOException {
    ResponseBody responseBody = (ResponseBody) value;
    JsonReader newJsonReader = this.gson.newJsonReader(responseBody.charStream());
    try {
      Object read = this.adapter.read(newJsonReader);
      // Trailing data, such as a second object after the first, fails with JsonIOException instead
      // of being ignored.
      if (newJsonReader.peek() == JsonToken.END_DOCUMENT) {
        return read;
      }
      throw new JsonIOException("JSON document was not fully consumed.");
    } finally {
      // The body is closed on every path, including parse failures.
      responseBody.close();
    }
  }

  public GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
    this.gson = gson;
    this.adapter = adapter;
  }
}
