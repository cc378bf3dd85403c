/*
 * Glide target that loads a school badge into the share view's icon and resumes a waiting
 * coroutine once loading ends, whether it succeeds or fails. Only success sets the image. Both
 * callbacks check isActive first, so a continuation that was cancelled or already resumed is not
 * resumed again.
 */
package app.share4;

import android.graphics.drawable.Drawable;

import app.log.AppLog;

import com.dorbevo.sigma.run.databinding.ViewShareSchoolRankBinding;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import kotlinx.coroutines.CancellableContinuation;

import kotlin.Unit;

public final class SchoolBadgeTarget extends CustomTarget<Drawable> {
    public final CancellableContinuation<Unit> continuation;
    public final ViewShareSchoolRankBinding binding;
    public final String schoolLabel;

    public SchoolBadgeTarget(int i, ViewShareSchoolRankBinding viewShareSchoolRankBinding, String str, CancellableContinuation<Unit> cancellableContinuation) {
        // Requests the badge at the square size i by i pixels.
        super(i, i);
        this.binding = viewShareSchoolRankBinding;
        this.schoolLabel = str;
        this.continuation = cancellableContinuation;
    }

    @Override
    public final void onLoadFailed(Drawable drawable) {
        AppLog.logError("ShareSchoolRankHelper", "校徽加载失败: " + this.schoolLabel);
        CancellableContinuation<Unit> cancellableContinuation = this.continuation;
        if (!cancellableContinuation.isActive()) {
            return;
        }
        // Failure also resumes with Unit rather than an exception, so the waiting code continues
        // and the icon is left unchanged.
        cancellableContinuation.resumeWith(Unit.INSTANCE);
    }

    @Override
    public final void onLoadCleared(Drawable drawable) {
    }

    @Override
    public final void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
        // The image is set before resuming, so the view already shows the badge when the waiting
        // code continues.
        this.binding.icon.setImageDrawable(drawable);
        AppLog.logDebug("ShareSchoolRankHelper", new StringBuilder("校徽加载成功: ").append(this.schoolLabel).toString());
        CancellableContinuation<Unit> cancellableContinuation = this.continuation;
        if (!cancellableContinuation.isActive()) {
            return;
        }
        cancellableContinuation.resumeWith(Unit.INSTANCE);
    }
}
