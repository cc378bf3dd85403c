/*
 * Runnable bound to one Lottie view. The mode chosen at construction decides whether running it
 * hides that view or replays the view's animation.
 */
package app.home;

import android.view.View;

import androidx.core.view.ViewCompat;

import com.dorbevo.sigma.home.BottomTabLayout;
import com.airbnb.lottie.LottieAnimationView;

public final class AnimationHideTask implements Runnable {
    public final int mode; // 0: 隐藏视图, 其他: 视图仍附着时处理动画
    public final LottieAnimationView target;

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                View view = this.target;
                // INVISIBLE, so the view still takes its layout space.
                view.setVisibility(View.INVISIBLE);
                return;
            default:
                LottieAnimationView target = this.target;
                // A post that fires after the view has left its window would otherwise start an
                // animation nobody sees. The attachment check turns that case into a no-op.
                if (ViewCompat.isAttachedToWindow(target)) {
                    target.playAnimation();
                }
                return;
        }
    }

    public AnimationHideTask(LottieAnimationView view, int i) {
        this.mode = i;
        this.target = view;
    }
}
