/*
 * Watches a view's layout and, when its top edge moves, posts CallaRenDeferredAction with id 0 so
 * the location button offset is updated after the current layout pass.
 */
package com.dorbevo.sigma.run.fragment;

import android.view.View;

public final class CallaRenLayoutChangeListener implements View.OnLayoutChangeListener {
    public final CallaRenNewFragment this$0;

    public CallaRenLayoutChangeListener(CallaRenNewFragment callaRenNewFragment) {
        this.this$0 = callaRenNewFragment;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        CallaRenNewFragment callaRenNewFragment = this.this$0;
        // Only a change in top counts: for example, top going from 120 to 80 posts the update, but
        // a change in bottom alone does not.
        if (top != oldTop) {
            view.post(new CallaRenDeferredAction(0, callaRenNewFragment));
        }
    }
}
