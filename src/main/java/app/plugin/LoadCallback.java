/*
 * Callback told of success and of completion; neither method receives a value.
 */
package app.plugin;

public interface LoadCallback<T> {
	void onSuccess();
	void onComplete();
}
