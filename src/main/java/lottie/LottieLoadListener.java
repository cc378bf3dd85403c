/*
 * Callback for a loader outcome: either the loaded payload or the error.
 */
package lottie;

import lottie.render.Payload;

public interface LottieLoadListener {
    void onError(Throwable th);

    void onLoaded(Payload payload);
}
