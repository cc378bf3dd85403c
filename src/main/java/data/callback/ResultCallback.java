package data.callback;

import java.util.LinkedList;
import java.util.Map;

/**
 * Callback receiving a list of result maps.
 */
public interface ResultCallback {
    /**
     * @param result The result to process
     */
    void onResult(LinkedList<Map<String, Object>> result);
}
