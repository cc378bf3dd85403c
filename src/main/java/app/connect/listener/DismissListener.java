/*
 * Dialog dismiss listener whose behaviour is picked by type: 0 logs a dismissal against a
 * health-connect fragment's tag, and any other value cancels a countdown.
 */
package app.connect.listener;

import android.content.DialogInterface;

import app.log.AppLog;

import com.dorbevo.sigma.connect.fragment.CommonHealthConnectFragment;
import com.dorbevo.sigma.splash.runtime.render.StaticImageRenderer;

public final class DismissListener implements DialogInterface.OnDismissListener {
    public final int type;
    public final Object target;

    /**
     * target must match type, as onDismiss casts it; a mismatch throws ClassCastException only
     * when the dialog is dismissed.
     */
    public DismissListener(Object obj, int i) {
        this.type = i;
        this.target = obj;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (this.type) {
            case 0:
                AppLog.logDebug(((CommonHealthConnectFragment) this.target).tag, "GuideFragment dismiss");
                return;
            default:
                ((StaticImageRenderer.AccurateCountDown) this.target).cancel();
                return;
        }
    }
}
