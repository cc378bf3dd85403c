/*
 * What the JS bridge asks of its host: forward a request, or close.
 */
package app.webbridge;

import java.util.Map;

public interface WebBridgeCallback {
    void navigate(String method, String apiPath, String body, String callbackId, Map<String, Object> header);
    void close();
}
