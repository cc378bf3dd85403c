package splashui

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/**
 * Outline with rounded corners over the view's whole bounds; with clipToOutline set, the view's
 * background is clipped to it.
 */
class RoundedOutlineProvider(private val cornerRadiusPx: Float) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(0, 0, view.width, view.height, cornerRadiusPx)
    }
}
