/*
 * Handles a Lottie load failure for the mid-autumn avatar by logging it and releasing the
 * controller.
 */
package app.chat.midautumn;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieListener;

import app.log.AppLog;

public final class AvatarLoadCallback implements LottieListener<Throwable> {

    public final MidAutumnAvatarController controller;
    public final LottieAnimationView animationView;

    public AvatarLoadCallback(MidAutumnAvatarController controller, LottieAnimationView lottieAnimationView) {
        this.controller = controller;
        this.animationView = lottieAnimationView;
    }

    @Override
    public final void onResult(Throwable th) {
        // A failure from a view the controller no longer holds is ignored, so a stale load cannot
        // release a newer avatar.
        if (this.controller.getLottieView() == this.animationView) {
            AppLog.logError("MidAutumnAvatar", "中秋头像资源加载失败", th);
            this.controller.release();
        }
    }
}
