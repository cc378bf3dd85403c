/*
 * Shows a guide card: a panel with rounded top corners, an animation loaded from a URL, a name
 * line, a second line and a debounced button. The constructor sets the layout params and the
 * background through the RConstraintLayout helper, then inflates the item layout into this view.
 * At runtime the binding is first read by the setters, after inflation, so it finds the inflated
 * children. setAnimationUrl picks a local fallback image by exact URL match before it starts the
 * load, and setOnBtnClickListener wraps the listener in a 500 ms single-click debounce.
 */
package com.dorbevo.sigma.connect.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorbevo.sigma.connect.R
import com.dorbevo.sigma.connect.databinding.RecycleItemGuideBinding
import com.ruffian.library.widget.RConstraintLayout
import app.log.AppLog
import by.kirich1409.viewbindingdelegate.EagerViewBindingProperty as EagerViewBinding
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty as LazyViewBinding

class GuideView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RConstraintLayout(context, attrs, defStyleAttr) {

    // Binds right away in the layout editor, lazily at runtime
    private val binding: RecycleItemGuideBinding by if (isInEditMode) {
        EagerViewBinding<ViewGroup, RecycleItemGuideBinding>(RecycleItemGuideBinding.bind(this))
    } else {
        LazyViewBinding<ViewGroup, RecycleItemGuideBinding> { viewGroup: ViewGroup -> RecycleItemGuideBinding.bind(viewGroup) }
    }

    init {
        // Full width and wrap-content height, set here so the card fills its parent row even when
        // it is added without params.
        layoutParams = ConstraintLayout.LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        helper.cornerRadius = -1.0f
        // The top-left and top-right corners each get a 38dp radius, converted with the system
        // display metrics rather than this view's context. Each corner is followed by
        // updateCornerRadii and applyBackground so the helper redraws with the new radius.
        helper.cornerRadiusTopLeft = android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, 38.0f, android.content.res.Resources.getSystem().displayMetrics)
        helper.updateCornerRadii()
        helper.applyBackground()
        helper.cornerRadius = -1.0f
        helper.cornerRadiusTopRight = android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, 38.0f, android.content.res.Resources.getSystem().displayMetrics)
        helper.updateCornerRadii()
        helper.applyBackground()
        // The normal-state background is the single bg_dialog color. The color array and the
        // drawable are cleared, and the state and colors are refreshed before the last
        // applyBackground.
        helper.backgroundColorNormal = resources.getColor(R.color.bg_dialog)
        helper.backgroundColorNormalArray = null
        helper.backgroundDrawableNormal = null
        helper.updateBackgroundState(false)
        helper.updateBackgroundColors()
        helper.applyBackground()
        // Inflated last and attached to this view, after the background setup.
        LayoutInflater.from(context).inflate(R.layout.recycle_item_guide, this, true)
    }

    fun setAnimationUrl(url: String) {
        // Clears the previous image first, so a reused card does not keep showing the last guide
        // while the new URL loads.
        binding.lottieView.setImageDrawable(null)
        // The fallback image is chosen by exact string match against four known URLs. Any other
        // URL, including one that differs only in case, passes 0.
        binding.lottieView.setFallbackResource(
            when (url) {
                "https://media.example/fe-platform-file/104101b832428nia0na061qt6lmjoju0007e3dmgvjaaca" ->
                    R.drawable.connect_guide_garmin_international_fallback

                "https://media.example/fe-platform-file/104101b832428jolgnu061qt6lmjoju0007e3dmhetah2g" ->
                    R.drawable.connect_guide_common_health_fallback

                "https://media.example/fe-platform-file/104101b832428n13ggo061qt6lmjoju0007e3dmkt5b4os" ->
                    R.drawable.connect_guide_garmin_health_fallback

                "https://media.example/fe-platform-file/104101b832428m8bdgo061qt6lmjoju0007e3dmlg8f954" ->
                    R.drawable.connect_guide_common_health_en_fallback

                else -> 0
            }
        )
        // Load failures are logged under the GuideView tag together with the throwable.
        binding.lottieView.setFailureListener { throwable ->
            AppLog.logError("GuideView", "Failed to load guide animation", throwable)
        }
        // Started last, so the fallback and the failure listener are already in place when loading
        // begins.
        binding.lottieView.setAnimationFromUrl(url)
    }

    fun setOnBtnClickListener(listener: View.OnClickListener?) {
        // A null listener removes the click handler. Otherwise, taps that come within 500 ms of
        // the previous one are dropped.
        if (listener != null) {
            com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(binding.button, 500L, listener)
        } else {
            binding.button.setOnClickListener(null)
        }
    }

    fun setName(name: CharSequence) {
        binding.nameText.text = name
    }

    fun setSecond(second: CharSequence) {
        binding.secondText.text = second
    }
}
