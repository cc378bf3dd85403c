/*
 * Listens to one LoopView and copies the centre row it reports into the minuteIndex field of the
 * TimeSelectView it was given.
 */
package com.sellafen.slytherin.biz_common.widget;

import com.sellafen.slytherin.biz_common.loopview.LoopView;

/**
 * Keeps TimeSelectView's minute index on the item the minute wheel settles on.
 */
public final class MinuteScrollListener implements LoopView.OnItemScrollListener {
    public final TimeSelectView view;

    public MinuteScrollListener(TimeSelectView view) {
        this.view = view;
    }

    @Override
    public void onItemScrollStateChanged(LoopView loopView, int currentPassItem, int oldScrollState, int scrollState, int totalScrollY) {
        // Dragging and settling are ignored; the write happens once the wheel goes idle, with the
        // row from getSelectedItem.
        if (scrollState == LoopView.SCROLL_STATE_IDLE) {
            view.minuteIndex = currentPassItem;
        }
    }

    @Override
    public void onItemScrolling(LoopView loopView, int currentPassItem, int scrollState, int totalScrollY) {
    }
}
