package app.selection;

import com.dorbevo.sigma.view.selection.TextSelectionLayout;

/**
 * 选择状态监听器
 */
public interface SelectionStateListener {
    /**
     * 选择状态改变
     */
    void onSelectionStatusChanged(SelectionStatus status, TextSelectionLayout selectionView);

    /**
     * 选择被清除
     */
    void onSelectionCleared();
}
