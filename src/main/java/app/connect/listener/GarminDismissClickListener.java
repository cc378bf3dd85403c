/*
 * Dialog button listener that only dismisses its dialog, whichever button was pressed.
 */
package app.connect.listener;

import android.content.DialogInterface;

import com.dorbevo.sigma.connect.fragment.GarminConnectFragment;
import kotlin.reflect.KProperty;

public final class GarminDismissClickListener implements DialogInterface.OnClickListener {
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
