/*
 * Receives a refresh layout along with its previous and its new RefreshState whenever that state
 * changes.
 */
package app.refresh;

import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public interface StateChangeListener {

    //监听RefreshLayout状态改变事件
    void onStateChanged(RefreshLayout refreshState, RefreshState oldState, RefreshState newState);
}
