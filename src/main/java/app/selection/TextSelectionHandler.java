/*
 * Contract for a selection controller: touch input, root view, clearing or ending, start index and
 * selected text.
 */
package app.selection;

import android.view.MotionEvent;
import android.view.ViewGroup;

public interface TextSelectionHandler {
    // 处理触摸事件
    boolean handleTouchEvent(MotionEvent event);
    // 获取根容器
    ViewGroup getRootContentView();

    void clearSelection();

    void endSelection();

    int getStartIndex();

    String getSelectionText();
}
