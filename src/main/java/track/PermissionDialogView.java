package track;

import android.view.Gravity;
import android.view.Window;

import com.lorvodex.widgets.dialog.XYAlertDialog;

/**
 * The window set-up of the location permission dialog: the dialog stands in the screen's centre.
 */
public final class PermissionDialogView implements XYAlertDialog.WindowConfigurer {
    @Override
    public void configureWindow(Window window) {
        window.setGravity(Gravity.CENTER);
    }
}
