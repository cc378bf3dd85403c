/*
 * One-method callback interface; onRefresh takes no arguments and returns nothing.
 */
package app.home;

public interface RefreshCallback {
    void onRefresh();
}
