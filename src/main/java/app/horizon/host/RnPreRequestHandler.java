/*
 * Triggers a pre-request by URL, and returns the pre-requested JSON for the given header and param
 * maps.
 */
package app.horizon.host;

import com.google.gson.JsonElement;

import java.util.Map;

public interface RnPreRequestHandler {

    boolean triggerRnPreRequest(String url);

    JsonElement getRnPreRequest(Map<String, String> headerMap, Map<String, ? extends Object> paramMap);

}
