package app.webbridge;

import java.util.Map;

public interface WebBridgeCallback {
    void navigate(String url, String nextPageTitle, String nextPageType, String nextPageFrom, Map<String, Object> navParams);
    void close();
}
