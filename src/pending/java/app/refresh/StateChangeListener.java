package app.refresh;

import priority.LayoutState;
import refreshui.RefreshState;

/**
 * Called on each refresh state change with the layout state before and after.
 */
public interface StateChangeListener {

    //监听RefreshLayout状态改变事件
    void onStateChanged(RefreshState refreshState, LayoutState oldState, LayoutState newState);
}
