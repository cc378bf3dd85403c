/*
 * Click listener for the retry controls of the fragment: each click asks the fragment's view model
 * to retry.
 */
package app.connect.listener;

import android.view.View;

import com.dorbevo.sigma.connect.fragment.CommonHealthConnectFragment;

public final class CommonHealthViewClickListener implements View.OnClickListener {
    /**
     * Selects the switch branch in onClick; both branches currently do the same thing.
     */
    public final int $r8$classId;
    public final CommonHealthConnectFragment f$0;

    public CommonHealthViewClickListener(CommonHealthConnectFragment commonHealthConnectFragment, int i) {
        this.$r8$classId = i;
        this.f$0 = commonHealthConnectFragment;
    }

    public final void onClick(View view) {
        // Case 0 and the default make the same onRetry call, so any id value gives the same
        // behaviour.
        switch (this.$r8$classId) {
            case 0:
                CommonHealthConnectFragment commonHealthConnectFragment = this.f$0;
                CommonHealthConnectFragment.Companion companion = CommonHealthConnectFragment.Companion;
                commonHealthConnectFragment.getViewModel().onRetry();
                return;
            default:
                CommonHealthConnectFragment commonHealthConnectFragment2 = this.f$0;
                CommonHealthConnectFragment.Companion companion2 = CommonHealthConnectFragment.Companion;
                commonHealthConnectFragment2.getViewModel().onRetry();
                return;
        }
    }
}
