/*
 * Logs any failure to load the letter dialog's Lottie animation, with the throwable, and takes no
 * further action.
 */
package dialog;

import app.log.AppLog;

import com.airbnb.lottie.LottieListener;

public final class LetterAnimationErrorListener implements LottieListener<Throwable> {
    @Override
    public final void onResult(Throwable throwable) {
        AppLog.logError("LetterDialogFragment", "Failed to load letter animation", throwable);
    }
}
