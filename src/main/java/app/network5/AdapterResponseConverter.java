/*
 * Retrofit response converter that reads the whole body into a Gson JsonObject, hands that tree to
 * every hook, then decodes T with the adapter built from the TypeToken. ConverterFlags decide
 * which subtree is decoded: the "data" member, the "array" member, or the whole object. The reader
 * is always closed in finally.
 */
package app.network5;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import config.ConverterFlags;

import java.io.Reader;
import java.util.List;

import app.log.AppLog;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public final class AdapterResponseConverter<T> implements Converter<ResponseBody, T> {

    public final Gson gson;

    public final TypeToken<T> typeToken;

    public final List<ResponseHook> hooks;

    public final ConverterFlags options;

    public AdapterResponseConverter(Gson gson, TypeToken<T> typeToken, List<ResponseHook> list, ConverterFlags options) {
        this.gson = gson;
        this.typeToken = typeToken;
        this.hooks = list;
        this.options = options;
    }

    @Override
    public T convert(ResponseBody responseBody) {
        ConverterFlags flags = this.options;
        TypeToken<T> typeToken = this.typeToken;
        Gson gson = this.gson;
        // The adapter is looked up from the token on each call rather than being passed in
        // prebuilt.
        TypeAdapter<T> typeAdapter = gson.getAdapter(typeToken);
        System.currentTimeMillis();

        Reader reader = null;
        try {
            reader = responseBody.charStream();

            // The body must be a single JSON object, because the hooks and the branches below all
            // work on this tree.
            JsonObject fullJson = gson.fromJson(reader, JsonObject.class);

            // Hooks run before decoding, so they see the raw envelope even when decoding later
            // fails.
            for (ResponseHook hook : this.hooks) {
                hook.onJsonReceived(fullJson);
            }

            // Prefer the "data" envelope, then "array", then the whole object.
            T value;
            if (flags.unwrapEnvelope) {
                if (fullJson.has("data")) {
                    value = typeAdapter.fromJsonTree(fullJson.get("data"));
                    // A "data" that decodes to null, such as {"code":0,"data":null}, is retried
                    // against the whole object unless fallbackDisabled is set. In that case null
                    // is returned.
                    if (value == null && !flags.fallbackDisabled) {
                        typeAdapter.toString();
                        value = typeAdapter.fromJsonTree(fullJson);
                    }
                } else if (fullJson.has("array")) {
                    // Logs a warning, because the response carries neither "data" nor the expected
                    // envelope.
                    AppLog.logError("XYGsonResponseBodyConverterV2", "WARNING!!! 不规范的response");
                    value = typeAdapter.fromJsonTree(fullJson.get("array"));
                } else {
                    AppLog.logError("XYGsonResponseBodyConverterV2", "WARNING!!! 不规范的response");
                    value = typeAdapter.fromJsonTree(fullJson);
                }

            } else {
                // With unwrapping off, any envelope fields are ignored and the full object must
                // match T.
                value = typeAdapter.fromJsonTree(fullJson);
            }

            return value;
        } catch (JsonSyntaxException e) {
            // Parse errors are rethrown unchanged. The finally block still closes the reader, and
            // a failure while closing is swallowed so it cannot replace the result or the original
            // exception.
            throw e;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
        }

    }
}
