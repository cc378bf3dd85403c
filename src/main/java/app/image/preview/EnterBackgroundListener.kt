package app.image.preview

import android.animation.ValueAnimator
import android.view.ViewGroup
import com.dorbevo.sigma.album.preview.view.MaterialPreviewActivity

/**
 * The preview's enter animation, frame by frame: the page behind the growing item turns from
 * transparent to black, and the title bar (and the bottom bar when [optPreview] is set) fades in
 * with it.
 */
class EnterBackgroundListener(
    private val background: ViewGroup?,
    private val activity: MaterialPreviewActivity,
    private val optPreview: Boolean,
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        background?.setBackgroundColor(animation.animatedValue as Int)
        val fraction = animation.animatedFraction
        activity.titleLayout?.alpha = fraction
        if (optPreview) {
            activity.bottomGoNextView?.alpha = fraction
        }
    }
}
