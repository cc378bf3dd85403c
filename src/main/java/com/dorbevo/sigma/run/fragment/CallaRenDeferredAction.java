/*
 * Runnable that performs one of two actions on CallaRenNewFragment, picked by $r8$classId: 0
 * re-applies the location button offset, and any other value hides the binding's tip view.
 */
package com.dorbevo.sigma.run.fragment;

import android.view.View;

public final class CallaRenDeferredAction implements Runnable {
    public final int $r8$classId;
    public final CallaRenNewFragment this$0;

    public CallaRenDeferredAction(int i, CallaRenNewFragment callaRenNewFragment) {
        this.$r8$classId = i;
        this.this$0 = callaRenNewFragment;
    }

    @Override
    public final void run() {
        switch (this.$r8$classId) {
            case 0:
                CallaRenNewFragment callaRenNewFragment = this.this$0;
                // A posted task can run after the fragment has been detached or its view
                // destroyed, so the offset update is skipped unless both checks pass.
                if (callaRenNewFragment.isAdded() && callaRenNewFragment.getView() != null) {
                    callaRenNewFragment.updateLocationButtonOffset();
                }
                break;
            default:
                this.this$0.getBinding().tipView.setVisibility(View.GONE);
                break;
        }
    }
}
