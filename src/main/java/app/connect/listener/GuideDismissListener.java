/*
 * Dialog dismiss listener that only writes a debug log entry under the given fragment's tag when
 * the dialog closes; it changes no state.
 */
package app.connect.listener;

import android.content.DialogInterface;

import app.log.AppLog;

import com.dorbevo.sigma.connect.fragment.CommonHealthConnectFragment;

public final class GuideDismissListener implements DialogInterface.OnDismissListener {
    public final CommonHealthConnectFragment fragment;

    public GuideDismissListener(CommonHealthConnectFragment commonHealthConnectFragment) {
        this.fragment = commonHealthConnectFragment;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        // The tag is read at dismiss time, not captured when the listener is built.
        AppLog.logDebug(this.fragment.tag, "GuideFragment dismiss");
    }
}
