package ui.scroll;

import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.uimanager.NativeViewHierarchyManager;
import com.facebook.react.uimanager.UIBlock;
import com.facebook.react.views.scroll.ReactScrollView;
// Left: setMaintainScrollAtBottom is in no served ReactScrollView (the app's RN fork had it) and ReactNestedScrollView is held nowhere.
import com.lorvodex.xhsreactnative.plugin.nestedscrollview.ReactNestedScrollView;

/**
 * 让滚动视图保持在底部的 UI 区块
 */
public final class ScrollToBottomBlock implements UIBlock {
    public final int viewId;

    /**
     * 构造函数
     * @param viewId 视图 ID
     */
    public ScrollToBottomBlock(int viewId) {
        this.viewId = viewId;
    }

    /**
     * 为视图或其第一个子视图开启保持滚动在底部
     * @param manager 视图管理器
     */
    @Override
    public final void execute(NativeViewHierarchyManager manager) {
        int i = ReactNestedScrollView.DEFAULT_FLAGS;
        int tag = this.viewId;
        View view = manager.resolveView(tag);
        // Only the view itself or its first direct child is checked. A scroll view nested deeper,
        // or any other view type, is left unchanged.
        if (view instanceof ReactScrollView) {
            ((ReactScrollView) view).setMaintainScrollAtBottom(true);
        } else if (view instanceof ViewGroup) {
            // getChildAt(0) returns null for an empty group, and null fails the instanceof test,
            // so nothing happens.
            View childAt = ((ViewGroup) view).getChildAt(0);
            if (childAt instanceof ReactScrollView) {
                ((ReactScrollView) childAt).setMaintainScrollAtBottom(true);
            }
        }
    }
}
