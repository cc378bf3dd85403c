/*
 * Deprecated callback that receives a failure message and the plugin id.
 */
package app.plugin;

@Deprecated
public interface FailureCallback {
	void onFail(String message, String pluginId);
}
