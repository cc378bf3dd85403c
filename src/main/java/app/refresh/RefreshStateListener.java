/*
 * Extends the refresh callback with a no-argument load-more notification.
 */
package app.refresh;

public interface RefreshStateListener extends RefreshCallback {

    /**
     * 加载更多
     */
    void onLoadMore();
}
