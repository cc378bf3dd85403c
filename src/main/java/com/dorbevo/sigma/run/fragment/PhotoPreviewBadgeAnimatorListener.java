/*
 * An animator listener for the medal bounce on the photo preview. At start it posts a follow-up
 * task on the main thread; at the end it only logs the design timings next to the pixel values
 * actually used. The four stage offsets and the screen density are passed in at construction and
 * are read only for logging.
 */
package com.dorbevo.sigma.run.fragment;

import android.animation.Animator;
import android.os.Handler;
import android.os.Looper;

import app.log.AppLog;

public final class PhotoPreviewBadgeAnimatorListener implements Animator.AnimatorListener {
    public final PhotoPreviewFragment fragment;
    public final float stage1TranslationY;
    /**
     * Pixels per dp; dividing each offset by it gives the dp value that is logged.
     */
    public final float density;
    public final float stage2TranslationY;
    public final float stage3TranslationY;
    public final float stage4TranslationY;

    @Override
    public final void onAnimationRepeat(Animator p0) {
    }

    public PhotoPreviewBadgeAnimatorListener(PhotoPreviewFragment photoPreviewFragment, float f, float f2, float f3, float f4, float f5) {
        this.fragment = photoPreviewFragment;
        this.stage1TranslationY = f;
        this.density = f2;
        this.stage2TranslationY = f3;
        this.stage3TranslationY = f4;
        this.stage4TranslationY = f5;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        AppLog.logDebug("PhotoPreviewFragment", "========== 奖牌跳动动画完成 ==========");
        AppLog.logDebug("PhotoPreviewFragment", "【设计稿数据】");
        AppLog.logDebug("PhotoPreviewFragment", "  第一阶段：0ms -> 230ms，从 0 移动到 -124.0dp");
        AppLog.logDebug("PhotoPreviewFragment", "  第二阶段：230ms -> 390ms，从 -124.0dp 移动到 -52.0dp");
        AppLog.logDebug("PhotoPreviewFragment", "  第三阶段：390ms -> 550ms，从 -52.0dp 移动到 -72.0dp");
        AppLog.logDebug("PhotoPreviewFragment", "  第四阶段：550ms -> 710ms，从 -72.0dp 移动到 -60.0dp（最终位置）");
        AppLog.logDebug("PhotoPreviewFragment", "【实际应用配置】");
        // The px value is cast to int, which truncates toward zero, while the dp value keeps its
        // fraction: -372.9 px at density 3 logs as -372 px and about -124.3 dp.
        AppLog.logDebug("PhotoPreviewFragment", "  第一阶段：translationY = " + ((int) this.stage1TranslationY) + "px (" + (this.stage1TranslationY / this.density) + "dp)");
        AppLog.logDebug("PhotoPreviewFragment", "  第二阶段：translationY = " + ((int) this.stage2TranslationY) + "px (" + (this.stage2TranslationY / this.density) + "dp)");
        AppLog.logDebug("PhotoPreviewFragment", "  第三阶段：translationY = " + ((int) this.stage3TranslationY) + "px (" + (this.stage3TranslationY / this.density) + "dp)");
        AppLog.logDebug("PhotoPreviewFragment", "  第四阶段：translationY = " + ((int) this.stage4TranslationY) + "px (" + (this.stage4TranslationY / this.density) + "dp)（最终位置）");
        // By this formula, on a 1080 px wide screen the first stage's -124 design value becomes
        // 1080 × -124 / 375 = -357.12 px.
        AppLog.logDebug("PhotoPreviewFragment", "计算公式: 实际值 = 屏幕宽度(px) × 设计稿值 / 375.0");
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        // The task runs 230 ms after start, which is where the logged design puts the end of the
        // first stage. Cancelling the animation does not remove it.
        new Handler(Looper.getMainLooper()).postDelayed(new androidx.activity.ObjectActionTask(this.fragment, 20), 230L);
    }
}
