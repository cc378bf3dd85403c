/*
 * Single-method callback that LifecycleDestroyObserver fires on lifecycle destruction.
 */
package app.bootstrap3;

public interface DestroyCallback {
    void onDestroy();
}
