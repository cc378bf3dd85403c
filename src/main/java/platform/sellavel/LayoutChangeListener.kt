package platform.sellavel

import android.view.View
import com.dorbevo.sigma.chat.dsl.SigDslView

/** Tells the card view when its rendered DSL view lays out at a new height. */
class LayoutChangeListener(
    private val tracker: LayoutChangeTracker,
    private val host: SigDslView
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        val height = bottom - top
        if (height == tracker.lastHeight) return
        tracker.lastHeight = height
        host.onHeightChanged?.invoke(height)
    }
}
