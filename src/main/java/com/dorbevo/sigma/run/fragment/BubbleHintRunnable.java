/*
 * One Runnable class serves two jobs on RunningNotePublishFragment, chosen by type. Type 0 fades
 * out and closes the popover bubble, and any other type scrolls the note media list back to its
 * first item. Both jobs first check that the fragment is still added and still has a view. Both
 * also catch exceptions, so a run that arrives after teardown only logs an error instead of
 * crashing.
 */
package com.dorbevo.sigma.run.fragment;

import app.log.AppLog;
import kotlin.reflect.KProperty;

public final class BubbleHintRunnable implements Runnable {

    /**
     * 0 selects the popover fade-out, and every other value selects the scroll-to-top branch.
     */
    public final int type;
    public final RunningNotePublishFragment fragment;

    public BubbleHintRunnable(RunningNotePublishFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        RunningNotePublishFragment frag = fragment;
        switch (type) {
            case 0: {
                try {
                    // popoverShown is set before the fade starts, so a second run of this job
                    // returns here instead of animating again.
                    if (!frag.isAdded() || frag.getView() == null || frag.popoverShown) {
                        return;
                    } else {
                        frag.popoverShown = true;
                        AppLog.logDebug(frag.getLogTag(), "\u8bb0\u5fc6\u6233\u5f15\u5bfc\u6c14\u6ce1\u5df2\u5173\u95ed");
                        // Fades the container to alpha 0 over 180 ms, then hands the end action to
                        // a DeferredTargetTask built with the fragment.
                        frag.getViewBinding20().llPopoverContainer.animate().alpha(0.0F).setDuration(180L)
                                .withEndAction(new androidx.appcompat.widget.DeferredTargetTask(frag, 17)).start();
                    }
                } catch (Exception e) {
                    AppLog.logError(frag.getLogTag(),
                            "\u6c14\u6ce1\u81ea\u52a8\u5173\u95ed\u5931\u8d25\uff0cFragment \u53ef\u80fd\u5df2\u9500\u6bc1",
                            e);
                }
                return;
            }
            default: {
                try {
                    // If the fragment is detached, this branch does nothing and never touches the
                    // binding.
                    if (frag.isAdded() && frag.getView() != null) {
                        frag.getViewBinding20().rcvNoteMedia.scrollToPosition(0);
                        return;
                    } else {
                        return;
                    }
                } catch (Exception e) {
                    AppLog.logError(frag.getLogTag(), "scrollToPosition \u5931\u8d25\uff0cFragment \u53ef\u80fd\u5df2\u9500\u6bc1", e);
                    return;
                }
            }
        }
    }
}
