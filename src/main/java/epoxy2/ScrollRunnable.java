/*
 * When run, scrolls the given BottomSheetNestedScrollView to vertical offset scrollY with a
 * horizontal offset of 0. Both values are fixed at construction, so the same target applies
 * however late the runnable executes.
 */
package epoxy2;

import com.dorbevo.sigma.run.view.BottomSheetNestedScrollView;

public final class ScrollRunnable implements Runnable {
    public final BottomSheetNestedScrollView scrollView;
    public final int scrollY;
    public final boolean smooth = false;

    @Override
    public void run() {
        if (smooth) {
            scrollView.smoothScrollTo(0, scrollY);
        } else {
            scrollView.scrollTo(0, scrollY);
        }
    }

    public ScrollRunnable(BottomSheetNestedScrollView scrollView, int scrollY) {
        this.scrollView = scrollView;
        this.scrollY = scrollY;
    }
}
