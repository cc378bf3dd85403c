/*
 * On dismiss, sets the countdown's running flag and clears every pending callback and message on
 * its handler, the same stop steps a click takes, so nothing already queued runs after the dialog
 * closes.
 */
package app.splash;

import android.content.DialogInterface;

import com.dorbevo.sigma.splash.SplashDialogHelper.AccurateCountDown;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final AccurateCountDown state;

    public DialogDismissListener(AccurateCountDown state) {
        this.state = state;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        AccurateCountDown state = this.state;
        state.running = true;
        state.handler.removeCallbacksAndMessages(null);
    }
}
