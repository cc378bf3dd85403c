package app.fragment

import android.view.View
import android.widget.ImageView
import app.log.AppLog

/**
 * A no-argument action whose branch is picked by [selector]; each branch casts [target] to its
 * own type.
 */
class SwitchAction(
    @JvmField val target: Any?,
    @JvmField val selector: Int,
) : () -> Unit {

    override fun invoke() {
        when (selector) {
            // The preview's image starts to grow from its thumbnail: the view that holds the
            // thumbnail is shown.
            7 -> (target as ImageView).visibility = View.VISIBLE
            // The short-distance end alert was closed by back press or an outside tap: neither
            // end nor continue was chosen, so the run is left as it was.
            23 -> AppLog.logDebug("HistoryTrailFragment", "short distance end alert dismissed by $target")
        }
    }
}
