package ux;

import java.util.Map;

/** One request of a pre-request rule: its url template, headers and whether the session id goes with it. */
public class PrefetchRequest {
    private String url;
    private Map<String, String> headers;
    private Boolean useSid;

    public String getUrl() {
        return url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Boolean getUseSid() {
        return useSid;
    }
}
