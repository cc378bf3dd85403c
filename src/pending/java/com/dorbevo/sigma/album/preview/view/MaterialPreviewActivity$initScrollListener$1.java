/*
 * Keeps the preview activity in step with whichever page the pager settles on. When scrolling goes
 * idle it reads the snapped position from the activity. If that position differs from the stored
 * currentPosition, it publishes the new live-photo position and adjusts the title bar, the bottom
 * bar and the window color mode for the item. It then records the position, refreshes the
 * selection index badge and, in opt-preview mode, focuses the item in the bottom strip. It holds
 * only the owning activity and reads and writes that activity's fields directly.
 */
package com.dorbevo.sigma.album.preview.view;

import android.widget.RelativeLayout;

import androidx.camera.core.y;
import androidx.recyclerview.widget.RecyclerView;

import collect.CollectionUtilsKt;

import com.dorbevo.sigma.album.api.data.Item;

import ext.ViewExtensions;

import logging.Logger;

import selection.PreviewEntry;

public final class MaterialPreviewActivity$initScrollListener$1 extends RecyclerView.OnScrollListener {

    /**
     * Owning activity; every field and helper this listener uses is reached through it.
     */
    public final MaterialPreviewActivity activity;

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        MaterialPreviewAdapterV2 adapter2;
        super.onScrollStateChanged(recyclerView, newState);
        Logger.debug("MaterialPreviewActivity", "onScrollStateChanged() called with: recyclerView = " + recyclerView + ", newState = " + newState);
        // 0 is RecyclerView's idle scroll state, so all syncing waits until a drag or fling has
        // settled on a page instead of running on every intermediate state.
        if (newState == 0) {
            int value = this.activity.getCurrentPosition();
            // Rejects -1 and any position at or past the end of the adapter's item list, so the
            // lookups below stay in range.
            if (value != -1) {
                adapter2 = this.activity.adapter;
                if (value < adapter2.items.size()) {
                    // The page-change side effects run only when the settled page differs from the
                    // last recorded one; settling back on the same page skips them but still
                    // refreshes the index view below.
                    if (this.activity.currentPosition != value) {
                        this.activity.postLivePhotoPosition(value);
                        MaterialPreviewAdapterV2 adapter = this.activity.adapter;

                        PreviewEntry entry = CollectionUtilsKt.getOrNull(adapter.items, value);
                        Item it;
                        if (entry instanceof Item) {
                            it = (Item) entry;
                        } else {
                            // A non-Item entry returns before currentPosition is written, so the
                            // next idle event at this position counts as a change again.
                            return;
                        }

                        // isImage items bring back the title bar, and in opt-preview the bottom
                        // bar, and reset the window to the default color mode; isImageMime items
                        // go through applyHdrColorMode instead, which may switch the window to
                        // HDR.
                        if (it.isImage) {
                            RelativeLayout titleLayout = this.activity.titleLayout;
                            if (titleLayout != null) {
                                ViewExtensions.makeVisible(titleLayout);
                            }

                            if (this.activity.optPreview) {
                                MaterialPreviewBottomView bottomGoNextView = this.activity.bottomGoNextView;
                                if (bottomGoNextView != null) {
                                    ViewExtensions.makeVisible(bottomGoNextView);
                                }
                            }
                            this.activity.setDefaultColorMode();

                        } else if (it.isImageMime) {
                            MaterialPreviewActivity.applyHdrColorMode(this.activity, it);
                        }
                    }
                    // Written only after the comparison above, so that check always sees the
                    // previous page.
                    this.activity.currentPosition = value;
                    this.activity.updateIndexView(value);
                    if (this.activity.optPreview) {
                        MaterialPreviewAdapterV2 materialPreviewAdapterV2 = this.activity.adapter;
                        PreviewEntry final6 = CollectionUtilsKt.getOrNull(materialPreviewAdapterV2.items, value);
                        Item it2 = null;
                        if (final6 instanceof Item) {
                            it2 = (Item) final6;
                        }
                        if (it2 != null) {
                            this.activity.bindBottomItem(it2);
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Only logs the scroll deltas; the page syncing happens in onScrollStateChanged.
        super.onScrolled(recyclerView, dx, dy);
        StringBuilder stringBuilder;
        stringBuilder = new StringBuilder();
        stringBuilder.append("onScrolled() called with: recyclerView = ").append(recyclerView).append(", dx = ").append(dx).append(", dy = ");
        y.b(stringBuilder, dy, "MaterialPreviewActivity");
    }

    /**
     * Created in the activity's onCreate and added to the preview RecyclerView as a scroll
     * listener.
     */
    public MaterialPreviewActivity$initScrollListener$1(MaterialPreviewActivity activity) {
        super();
        this.activity = activity;
    }
}
