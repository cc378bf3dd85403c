package app.chat.midautumn

import android.view.View
import com.dorbevo.sigma.chat.view.RichContentBlockView

/**
 * Finishes a summary card's collapse once the folded card has been laid out: the block reports
 * its content as built again, as the expand click does, so the list follows the new height.
 */
class BlockLayoutCollapseListener(
    val blockView: RichContentBlockView,
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int,
    ) {
        // Removed first, so only the first layout after the fold is handled.
        v.removeOnLayoutChangeListener(this)
        blockView.onFinished?.invoke()
    }
}
