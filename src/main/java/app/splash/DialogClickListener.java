/*
 * Handles a click in the splash dialog: it halts the countdown held in state, hands the dialog to
 * callback, and then reports a splash event to SplashManager.
 */
package app.splash;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import kotlin.jvm.functions.Function2;

import app.school.dto.SplashInfo;

import com.dorbevo.sigma.splash.SplashDialogHelper.AccurateCountDown;

public final class DialogClickListener implements View.OnClickListener {
    public final AccurateCountDown state;
    public final Function2 callback;
    public final AlertDialog dialog;
    public final SplashInfo splash;

    public DialogClickListener(AccurateCountDown state, Function2 callback, AlertDialog dialog, SplashInfo splash) {
        this.state = state;
        this.callback = callback;
        this.dialog = dialog;
        this.splash = splash;
    }

    @Override
    public final void onClick(View view) {
        AccurateCountDown state = this.state;
        Function2 callback = this.callback;
        AlertDialog dialog = this.dialog;
        SplashInfo splash = this.splash;
        // running is set before the handler is cleared, the same two steps the dismiss listener
        // takes; a null token makes removeCallbacksAndMessages drop every pending callback and
        // message on that handler.
        state.running = true;
        state.handler.removeCallbacksAndMessages(null);
        callback.invoke(dialog, null);
        SplashManager.INSTANCE.getClass();
        SplashManager.reportSplashEvent(0, SplashManager.isTopRankingSplash(splash));
    }
}
