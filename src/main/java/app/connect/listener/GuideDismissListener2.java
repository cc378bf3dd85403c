/*
 * Dismiss listener that writes a debug line under the fragment's tag each time the guide dialog
 * closes.
 */
package app.connect.listener;

import android.content.DialogInterface;

import app.log.AppLog;
import com.dorbevo.sigma.connect.fragment.CommonHealthConnectFragment;

public final class GuideDismissListener2 implements DialogInterface.OnDismissListener {
    public final int $r8$classId;
    public final CommonHealthConnectFragment f$0;

    public GuideDismissListener2(CommonHealthConnectFragment commonHealthConnectFragment, int i) {
        this.$r8$classId = i;
        this.f$0 = commonHealthConnectFragment;
    }

    public final void onDismiss(DialogInterface dialogInterface) {
        // Both branches write the same message, so the id does not change behaviour.
        switch (this.$r8$classId) {
            case 0:
                AppLog.logDebug(this.f$0.tag, "GuideFragment dismiss");
                return;
            default:
                AppLog.logDebug(this.f$0.tag, "GuideFragment dismiss");
                return;
        }
    }
}
