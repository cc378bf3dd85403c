/*
 * Declares one call for showing a permission request dialog: texts and display flags go in, and
 * three callbacks report enable, cancel and dismiss back to the caller.
 */
package app.di.providers;

import android.content.Context;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public interface PermissionDialogView {
    void showPermissionRequestDialog(
            Context context,
            String title,
            String message,
            String positiveText,
            String negativeText,
            String displayType,
            boolean cancelable,
            boolean typeSubject,
            Function0<Unit> onEnable,
            Function0<Unit> onCancel,
            Function0<Unit> onDismiss
    );
}
