/*
 * Listens to one LoopView and copies the centre row it reports into the hourIndex field of the
 * TimeSelectView it was given.
 */
package com.sellafen.slytherin.biz_common.widget;

import com.sellafen.slytherin.biz_common.loopview.LoopView;

/**
 * Keeps TimeSelectView's hour index on the item the hour wheel settles on.
 */
public final class HourScrollListener implements LoopView.OnItemScrollListener {
    public final TimeSelectView view;

    public HourScrollListener(TimeSelectView view) {
        this.view = view;
    }

    @Override
    public void onItemScrollStateChanged(LoopView loopView, int currentPassItem, int oldScrollState, int scrollState, int totalScrollY) {
        // Dragging and settling are ignored; the write happens when the wheel goes idle, with the
        // row from getSelectedItem.
        if (scrollState == LoopView.SCROLL_STATE_IDLE) {
            view.hourIndex = currentPassItem;
        }
    }

    @Override
    public void onItemScrolling(LoopView loopView, int currentPassItem, int scrollState, int totalScrollY) {
    }
}
