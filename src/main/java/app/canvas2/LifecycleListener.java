/*
 * Callbacks for start, stop and final release of a listener.
 */
package app.canvas2;

public interface LifecycleListener {
  void onStart();

  void onStop();

  void release();
}
