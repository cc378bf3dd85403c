/*
 * Runnable posted to scroll the chat list to its last item, or to request a fresh location fix,
 * depending on kind. Scroll tasks carry the fragment's scrollToBottomGeneration value from posting
 * time and do nothing if it has changed since, so a newer scroll request cancels older ones. Kind
 * 0 positions the last item with scrollToPositionWithOffset, then posts a kind 1 task on the next
 * animation frame. That task hands over to continueScrollToBottom once the generation still
 * matches.
 */
package app.chat.support;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.device.status.LocationInfo;
import app.location.LocationManager2;
import app.log.AppLog;
import app.tracking.LocationConfig;
import app.tracking.LocationState;
import app.tracking.RequestScheduler;
import app.ui.state.ListItem;

import com.dorbevo.sigma.chat.page.ChatFragment;

/**
 * 按 kind 分发的 Runnable。
 * kind 0：布局 epoch 未变时把消息列表滚到底部，必要时在下一帧以 kind 1 收尾；
 * kind 1：布局 epoch 未变时调用 smoothScrollIfNeeded；
 * 其他 kind：定位数据过期时为页面补发一次定位请求。
 */
public final class ScrollToBottomTask implements Runnable {
    public final int kind;
    public final int position; // kind 0/1 为布局 epoch，其他 kind 为页面
    public final Object target;

    /**
     * Argument order is position, target, kind, which differs from the field order.
     */
    public ScrollToBottomTask(int position, Object target, int kind) {
        this.kind = kind;
        this.position = position;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                ChatFragment f = (ChatFragment) target;
                int expectedEpoch = position;
                // Stale task: a newer scroll request changed the generation after this one was
                // posted.
                if (expectedEpoch != f.scrollToBottomGeneration) return;
                if (expectedEpoch != f.scrollToBottomGeneration) return;
                RecyclerView recyclerView = f.getBinding().chatList;
                RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                LinearLayoutManager llm = lm instanceof LinearLayoutManager ? (LinearLayoutManager) lm : null;
                // Only a LinearLayoutManager is handled; any other layout manager ends the task.
                if (llm == null) return;
                int lastPosition = f.getMessageAdapter().getItemCount() - 1;
                // An empty adapter gives -1, leaving nothing to scroll to.
                if (lastPosition < 0) {
                    return;
                }

                // Visible height inside the padding, clamped at zero. For example, a height of
                // 1000 with paddings of 200 and 50 gives 750.
                int effectiveViewportHeight = recyclerView.getHeight() - recyclerView.getPaddingTop() - recyclerView.getPaddingBottom();
                if (effectiveViewportHeight < 0) {
                    effectiveViewportHeight = 0;
                }

                Integer lastBottom = null;
                // Null when the last item is not laid out, which leads to the offset path below.
                View lastView = llm.findViewByPosition(lastPosition);
                if (lastView != null) {
                    int bottom = llm.getDecoratedBottom(lastView);
                    int viewportBottom = recyclerView.getHeight() - recyclerView.getPaddingBottom();
                    // How far the last item's bottom lies below the padded viewport bottom; zero
                    // or less means it is already fully visible.
                    lastBottom = bottom - viewportBottom;
                }

                // If the last item ends at most one viewport below the bottom,
                // continueScrollToBottom finishes the job. A zero-height viewport also goes
                // straight there, since no offset can be derived from it.
                if (effectiveViewportHeight > 0 && lastBottom != null && lastBottom <= effectiveViewportHeight) {
                    f.continueScrollToBottom(expectedEpoch);
                } else if (effectiveViewportHeight <= 0) {
                    f.continueScrollToBottom(expectedEpoch);
                } else {
                    ListItem lastItem = kotlin.collections.CollectionsKt.getOrNull(f.getMessageAdapter().getCurrentList(), lastPosition);
                    // If the adapter list has no item at that index, nothing is scrolled or
                    // posted.
                    if (lastItem != null) {
                        Integer candidateHeight = null;
                        // Prefers the measured height of the laid-out view; with no view, or a
                        // height of zero or less, itemHeight is used, floored at 1.
                        if (lastView != null) {
                            candidateHeight = llm.getDecoratedMeasuredHeight(lastView);
                            if (candidateHeight <= 0) {
                                candidateHeight = null;
                            }
                        }
                        int offset;
                        int offsetCapacity;
                        int spareBottom;
                        int clampedOffset;
                        if (candidateHeight == null) {
                            offset = f.itemHeight(lastPosition, lastItem);
                            if (offset < 1) {
                                offset = 1;
                            }
                        } else {
                            offset = candidateHeight;
                        }
                        // With a viewport of 800 and an item of 300: capacity 600, spare 299,
                        // clamp 299, so the offset is 800 - 300 + 299 = 799, leaving 1px of the
                        // item visible. With an item of 1000: clamp 600, so the offset is 400.
                        offsetCapacity = effectiveViewportHeight * 3 / 4;
                        spareBottom = offset - 1;
                        if (spareBottom < 0) {
                            spareBottom = 0;
                        }
                        clampedOffset = Math.min(offsetCapacity, spareBottom);
                        llm.scrollToPositionWithOffset(lastPosition, effectiveViewportHeight - offset + clampedOffset);

                        // On the next animation frame, after this scroll has been laid out, a kind
                        // 1 task with the same generation continues the scroll.
                        recyclerView.postOnAnimation(new ScrollToBottomTask(expectedEpoch, f, 1));
                    }
                }
                return;
            }
            case 1: {
                ChatFragment f = (ChatFragment) target;
                int expectedEpoch = position;
                // Same staleness check as kind 0; a changed generation drops the continuation.
                if (expectedEpoch == f.scrollToBottomGeneration) {
                    f.continueScrollToBottom(expectedEpoch);
                }
                return;
            }
            default: {
                // For this kind the position field holds a page number, which is only used in the
                // log.
                int page = position;
                LocationConfig config = LocationState.config;
                LocationManager2 locationManager = LocationState.locationClient;
                LocationInfo info = locationManager.getLocationInfo();
                // With no valid fix there is no request; only a valid but stale fix triggers one.
                if (info != null && info.isLocationValid()) {
                    long delta = System.currentTimeMillis() - info.getUpdateTimeMillis();
                    // Requests again once the fix is at least the configured minimum interval old;
                    // for example, with a 30s minimum, a fix 45s old triggers a request.
                    if (delta >= LocationState.config.getMinRequestIntervalMillis()) {
                        AppLog.logInfo("LBS", "makeUpRequestForPage: " + page + ", delta: " + delta);
                        RequestScheduler.makeUpRequest();
                    }
                }
                return;
            }
        }
    }
}
