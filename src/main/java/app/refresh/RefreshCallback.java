/*
 * Single-method callback that is handed the SmartRefreshLayout being refreshed.
 */
package app.refresh;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public interface RefreshCallback {

    /**
     * 刷新回调
     */
    void onRefresh(SmartRefreshLayout refreshLayout);
}
