/*
 * Moshi adapter for Object values that keeps JSON numbers integral where possible. Tokens that are
 * not numbers go to the delegate. A number is read as text and parsed as a Long, falling back to a
 * Double; only if both fail is a JsonDataException raised, with the reader path. Writing passes
 * straight to the delegate.
 */
package render;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

public final class NumberOrObjectAdapter extends JsonAdapter<Object> {

    public final JsonAdapter<Object> delegate;

    public NumberOrObjectAdapter(JsonAdapter<Object> delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Object fromJson(JsonReader reader) throws IOException {
        if (reader.peek() != JsonReader.Token.NUMBER) {
            return delegate.fromJson(reader);
        } else {
            String token = reader.nextString();
            Object value = null;
            try {
                // For example, 42 becomes Long 42, while 4.5, 1e3 and values past the long range
                // such as 9223372036854775808 fail Long parsing and become Double.
                value = Long.parseLong(token);
            } catch (NumberFormatException e) {
                try {
                    value = Double.parseDouble(token);
                } catch (NumberFormatException e2) {
                    throw new JsonDataException("Cant parse " + token + " to long or double at path " + reader.getPath(), e2);
                }
            }
            return value;
        }
    }

    @Override
    public final void toJson(JsonWriter jsonWriter, Object t) throws IOException {
        delegate.toJson(jsonWriter, t);
    }
}
