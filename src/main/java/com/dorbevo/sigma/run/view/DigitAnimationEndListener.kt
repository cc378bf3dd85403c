/*
 * After a digit finishes rolling, recolors that digit: it gets luckyTextColor when its numeric
 * text equals the view's luckyNumber (0 to 9) and, if only the last digit counts, when its
 * container is the last holder; otherwise it gets digitTextColor.
 */
package com.dorbevo.sigma.run.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.dorbevo.sigma.rollingtextview.RollingTextView

class DigitAnimationEndListener (
    private val view: View,
    private val rollingTextView: RollingTextView,
    private val luckyView: LuckyKilometerView
): AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        val idx = luckyView.digitHolders.indexOfFirst { it.container === view }
        // Non-numeric text, such as the empty roll character, becomes -1 and never matches.
        val currDigit = rollingTextView.text.toString().toIntOrNull() ?: -1
        val lucky = luckyView.luckyNumber in 0..9 && currDigit == luckyView.luckyNumber &&
                (!luckyView.luckyOnlyLastDigit || idx == luckyView.digitHolders.lastIndex)
        rollingTextView.setTextColor(if (lucky) luckyView.luckyTextColor else luckyView.digitTextColor)
    }
}
