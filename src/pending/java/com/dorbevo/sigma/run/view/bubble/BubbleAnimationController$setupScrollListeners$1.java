/*
 * Runs on every scroll of the bubble list, walking the attached children with loopEnabled from the
 * owning controller and the real item count from the GroupBubbleAdapter list. In loop mode,
 * children bound past that count are hidden and skipped, and hidden ones back in range are
 * restored. Otherwise each holder's bubble goes through animateBubble with true or false,
 * according to isReceived, its current visibility and where the child sits horizontally.
 */
package com.dorbevo.sigma.run.view.bubble;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import logging.Logger;

/**
 * After each scroll, shows or hides the speech bubble of every attached item depending on where
 * its view sits.
 */
// Left out: BubbleAnimationController.kt now installs its own (empty) scroll listener and has no loopEnabled/animateBubble; GroupBubbleAdapter.ViewHolder has no isReceived/bubbleText.
public final class BubbleAnimationController$setupScrollListeners$1 extends RecyclerView.OnScrollListener {
    public final BubbleAnimationController controller;

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        super.onScrolled(recyclerView, dx, dy);
        int containerCenter = recyclerView.getWidth() / 2;
        int containerWidth = recyclerView.getWidth();
        // Uses the real list size rather than getItemCount(), which can be larger. A different
        // adapter gives 0, which also turns the loop-mode hiding off.
        int itemCount = recyclerView.getAdapter() instanceof GroupBubbleAdapter ? ((GroupBubbleAdapter)recyclerView.getAdapter()).items.size() : 0;
        int childCount = recyclerView.getChildCount();

        for(int i = 0; i < childCount; ++i) {
            View child = recyclerView.getChildAt(i);
            RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(child);
            GroupBubbleAdapter.ViewHolder holder = vh instanceof GroupBubbleAdapter.ViewHolder ? (GroupBubbleAdapter.ViewHolder)vh : null;
            if (holder != null) {
                int left;
                if (this.controller.loopEnabled && itemCount > 0) {
                    int position = holder.getBindingAdapterPosition();
                    // E.g. with 5 items, a child bound at position 7 repeats item index 2 and is
                    // hidden.
                    if (position >= itemCount) {
                        if (child.getAlpha() > 0.0F || child.getVisibility() == 0) {
                            child.setAlpha(0.0F);
                            child.setVisibility(4);
                            Logger.debug("BubbleAnimationController", "🚫 隐藏重复气泡 - position: " + position + " >= " + itemCount);
                        }
                        continue;
                    }

                    // A recycled child that was hidden at an out-of-range position is made visible
                    // and opaque once it is bound in range.
                    if (child.getVisibility() == 4) {
                        child.setAlpha(1.0F);
                        child.setVisibility(0);
                    }
                }

                boolean overlap;
                if (!holder.isReceived) {
                    overlap = holder.bubbleText.getAlpha() > 0.0F;
                    if (overlap) {
                        BubbleAnimationController.animateBubble(this.controller, holder, false);
                    }
                } else {
                    left = child.getLeft();
                    int right = child.getRight();
                    if (this.controller.loopEnabled) {
                        // E.g. with width 1080, a child spanning -50 to 100 overlaps through its
                        // right edge. A child spanning -10 to 1100 overlaps by covering the whole
                        // width.
                        overlap = left >= 0 && left < containerWidth || right > 0 && right <= containerWidth || left < 0 && right > containerWidth;
                    } else {
                        // Without looping, only a child whose left edge is past the center counts.
                        // E.g. left 600 counts in a 1080-wide list, but 500 does not.
                        overlap = left > containerCenter;
                    }

                    if (overlap) {
                        if (holder.bubbleText.getVisibility() != 0) {
                            BubbleAnimationController.animateBubble(this.controller, holder, true);
                        }
                    } else if (holder.bubbleText.getVisibility() == 0 && holder.bubbleText.getAlpha() > 0.0F) {
                        BubbleAnimationController.animateBubble(this.controller, holder, false);
                    }
                }
            }
        }

    }

    public BubbleAnimationController$setupScrollListeners$1(final BubbleAnimationController controller) {
        super();
        this.controller = controller;
    }
}
