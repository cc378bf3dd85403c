/*
 * Touch listener for the preview screen that hides or shows the title and bottom views. It then
 * posts a visibility event through the object registry so subscribers learn the new state. Drag
 * start and drag end do nothing.
 */
package com.dorbevo.sigma.album.preview.view;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import devicecompat.ViewAnimUtils;
import events.VisibilityEvent;
import app.registry.ObjectRegistry;

public final class PreviewTouchListener implements SmartTouchLayout.SmartTouchListener {
    public final MaterialPreviewActivity activity;

    public PreviewTouchListener(MaterialPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDragStart() {
    }

    @Override
    public void onDragEnd() {
    }

    @Override
    public void hideChrome() {
        if (this.activity.getTitleLayout() != null) {
            // Each view is null-checked before hiding, and a missing view is skipped.
            ViewAnimUtils.hide(this.activity.getTitleLayout(), false, 0L);
        }
        if (this.activity.getBottomGoNextView() != null) {
            ViewAnimUtils.hide(this.activity.getBottomGoNextView(), false, 0L);
        }
        RecyclerView.LayoutManager lm = this.activity.getItemRecyclerView() != null ? this.activity.getItemRecyclerView().getLayoutManager() : null;
        boolean isLinear = lm instanceof LinearLayoutManager;
        // False is posted after the views are hidden, matching the hidden state.
        ObjectRegistry.post(new VisibilityEvent(false));
    }

    @Override
    public void showChrome() {
        if (this.activity.getTitleLayout() != null) {
            ViewAnimUtils.show(this.activity.getTitleLayout());
        }
        // The bottom view comes back only when the activity's preview option is on, even though
        // hideChrome hides it unconditionally.
        if (this.activity.getOptPreview() && this.activity.getBottomGoNextView() != null) {
            ViewAnimUtils.show(this.activity.getBottomGoNextView());
        }
        // True is posted so subscribers mirror the shown state.
        ObjectRegistry.post(new VisibilityEvent(true));
    }
}
