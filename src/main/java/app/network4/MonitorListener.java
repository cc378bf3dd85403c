/*
 * Callback that receives each monitor report's name, code, elapsed time, size and details.
 */
package app.network4;

import java.util.Map;

public interface MonitorListener {

    void onReport(String name, int code, int elapsed, int size, Map<String, String> info);

}
