package app.prerequest;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.log.AppLog;
import ux.DataPrefetchResult;

/**
 * Runs one page pre-request on the pre-request pool: a fresh result is cached under the built url
 * (so the page can wait on it) and the request is sent with that url's headers.
 */
public final class PreRequestTask implements Runnable {
    public final String selfTaskId;
    public final String pageName;
    public final Map.Entry<String, HashMap<String, String>> entry;

    public PreRequestTask(String selfTaskId, String pageName, Map.Entry<String, HashMap<String, String>> entry) {
        this.selfTaskId = selfTaskId;
        this.pageName = pageName;
        this.entry = entry;
    }

    @Override
    public final void run() {
        String url = entry.getKey();
        AppLog.logDebug("preRequest", "task " + selfTaskId + " page " + pageName + " url " + url);
        DataPrefetchResult result = new DataPrefetchResult();
        result.setRawRequestHeader(entry.getValue());
        PreRequestManager.cache.put(url, result);
        PreRequestManager.preRequest(url, new HashMap<String, String>(entry.getValue()), result, Collections.<String, String>emptyMap());
    }
}
