/*
 * Retrofit response converter that decodes the body as an ApiResponse envelope whose "data" is of
 * type T. When data is present, it returns data and calls onDataAvailable on each hook. When data
 * is null and fallback is allowed, it gives the hooks the full tree and decodes the whole object
 * as T instead. The reader is closed in finally whatever the outcome.
 */
package app.network5;

import android.os.SystemClock;

import app.api.ApiResponse;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import config.ConverterFlags;

import java.io.Reader;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public final class TypeTokenResponseConverter<T> implements Converter<ResponseBody, T> {
    public final Gson gson;
    public final TypeToken<T> typeToken;
    public final List<ResponseHook> hooks;
    public final ConverterFlags options;

    public TypeTokenResponseConverter(Gson gson, TypeToken<T> typeToken, List<ResponseHook> hooks, ConverterFlags options) {
        this.gson = gson;
        this.typeToken = typeToken;
        this.hooks = hooks;
        this.options = options;
    }

    @Override
    public T convert(ResponseBody responseBody) {

            TypeToken<T> typeToken = this.typeToken;
            Gson gson = this.gson;
            SystemClock.elapsedRealtime();

            Reader reader = null;
            try {
                reader = responseBody.charStream();
                JsonObject tree = gson.fromJson(reader, JsonObject.class);
                // Parse as an ApiResponse envelope around the requested type.
                ApiResponse<T> wrapped = (ApiResponse<T>) gson.fromJson(tree,
                        TypeToken.getParameterized(ApiResponse.class, typeToken.getType()).getType());

                // A missing or null "data" member yields null here.
                T parsed = wrapped.getData();
                List<ResponseHook> hooks = this.hooks;
                T result;

                result = parsed;

                // For example, {"code":0} with fallback allowed goes down this branch and is
                // decoded from the whole object. With fallbackDisabled set, the result stays null
                // and the else branch runs.
                if (parsed == null && !options.fallbackDisabled) {
                    JsonObject fullJson = tree;
                    for (ResponseHook hook : hooks) {
                        hook.onJsonReceived(fullJson);
                    }
                    // The fallback decode resolves the adapter directly from the same TypeToken.
                    result = gson.getAdapter(typeToken).fromJsonTree(fullJson);
                } else{
                    // Hooks here receive only onDataAvailable, never the tree. This happens both
                    // when data decoded and when it was null with fallback disabled.
                    for (ResponseHook hook : hooks) {
                        hook.onDataAvailable();
                    }
                }

                return result;
            } catch (JsonSyntaxException e) {
                // JSON syntax errors are rethrown unchanged, and a failure while closing the
                // reader is ignored.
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
