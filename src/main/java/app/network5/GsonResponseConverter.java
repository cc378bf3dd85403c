/*
 * Retrofit response converter that parses the body into a JsonObject, passes it to each hook, and
 * decodes T with a TypeAdapter supplied at construction. ConverterFlags choose the subtree to
 * decode: "data" first, then "array", then the whole object, with an optional fallback from a null
 * "data" to the full object. It behaves the same as AdapterResponseConverter except for where the
 * adapter comes from.
 */
package app.network5;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;

import java.io.Reader;
import java.util.List;
import java.util.Objects;

import config.ConverterFlags;

import app.log.AppLog;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public final class GsonResponseConverter<T> implements Converter<ResponseBody, T> {

    public final Gson gson;

    public final TypeAdapter<T> adapter;

    /**
     * Despite its name, this holds hooks that are notified with the parsed tree, not converters.
     */
    public final List<ResponseHook> converters;

    public final ConverterFlags options;

    public GsonResponseConverter(Gson gson, TypeAdapter<T> typeAdapter, List<ResponseHook> list, ConverterFlags options) {
        this.gson = gson;
        this.adapter = typeAdapter;
        this.converters = list;
        this.options = options;
    }

    @Override
    public T convert(ResponseBody responseBody) {
            ConverterFlags flags = this.options;
            System.currentTimeMillis();

            Reader reader = null;
            try {
                reader = responseBody.charStream();
                // Parsing into JsonObject means the top level of the body has to be an object for
                // the branches below.
                JsonObject fullJson = this.gson.fromJson(reader, JsonObject.class);

                // Every hook sees the full envelope before any decoding happens.
                for (ResponseHook hook : this.converters) {
                    hook.onJsonReceived(fullJson);
                }

                T parsed;
                TypeAdapter<T> typeAdapter = this.adapter;

                // Prefer the "data" envelope, then "array", then the whole object.
                if (flags.unwrapEnvelope) {
                    if (fullJson.has("data")) {
                        parsed = typeAdapter.fromJsonTree(fullJson.get("data"));
                        // This branch is reached when "data" is present but decodes to null. For
                        // example, {"data":null} is decoded again from the whole object when
                        // fallback is allowed; otherwise null is returned.
                        if (parsed == null && !flags.fallbackDisabled) {
                            Objects.toString(typeAdapter);
                            parsed = typeAdapter.fromJsonTree(fullJson);
                        }
                    } else if (fullJson.has("array")) {
                        // Logs a warning, then decodes the "array" member as T.
                        AppLog.logError("XYGsonResponseBodyConverterV2", "WARNING!!! 不规范的response");
                        parsed = typeAdapter.fromJsonTree(fullJson.get("array"));
                    } else {
                        AppLog.logError("XYGsonResponseBodyConverterV2", "WARNING!!! 不规范的response");
                        parsed = typeAdapter.fromJsonTree(fullJson);
                    }
                } else {
                    // No unwrapping: the top-level object itself must match T.
                    parsed = typeAdapter.fromJsonTree(fullJson);
                }

                return parsed;
            } catch (JsonSyntaxException e) {
                // Parse errors propagate as is; the finally block closes the reader and ignores
                // any close failure.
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
