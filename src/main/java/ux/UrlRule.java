package ux;

import java.util.List;

/**
 * A pre-request rule: pages whose url matches matchRule (a regular expression) have its requests
 * fetched ahead of time. Read from the bundle's resource config as JSON.
 */
public class UrlRule {
    private String matchRule;
    private List<PrefetchRequest> requests;

    public String getMatchRule() {
        return matchRule;
    }

    public List<PrefetchRequest> getRequests() {
        return requests;
    }
}
