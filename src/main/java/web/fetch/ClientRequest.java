package web.fetch;

import com.google.gson.JsonObject;

/**
 * A client request that a page asks the native side to send, as Gson binds it from the bridge
 * arguments: the url, the HTTP method in "type" and the request's data.
 */
public class ClientRequest {
    private String url;
    private String type;
    private JsonObject data;

    public String getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }

    public JsonObject getData() {
        return data;
    }
}
