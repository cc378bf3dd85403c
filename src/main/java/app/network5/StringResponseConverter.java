/*
 * Retrofit converter that returns the response body as a plain string. It also parses that string
 * into a JsonObject so each hook receives the tree.
 */
package app.network5;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public final class StringResponseConverter implements Converter<ResponseBody, String> {

    public final List<ResponseHook> hooks;

    public final Gson gson;

    public StringResponseConverter(List<ResponseHook> list, Gson gson) {
        this.hooks = list;
        // A null Gson is replaced by a default Gson instance.
        this.gson = gson == null ? new Gson() : gson;
    }

    // Returns the raw body; the parsed JSON is only handed to the hooks.
    @Override
    public String convert(ResponseBody responseBody) throws IOException {
        System.currentTimeMillis();
        // The body is read once into memory; that same string is parsed for the hooks and then
        // returned.
        String json = responseBody.string();
        // The parse only feeds the hooks, so it requires the body to be a JSON object even though
        // the caller gets text.
        JsonObject fullJson = this.gson.fromJson(json, JsonObject.class);

        for (ResponseHook hook : this.hooks) {
            hook.onJsonReceived(fullJson);
        }
        return json;
    }
}
