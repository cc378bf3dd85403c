package clicks

import android.view.View
import com.lorvodex.xhsreactnative.ui.XhsReactActivity

/**
 * The click actions of an RN page's own views, told apart by index: 2 is the cancel button of the
 * bundle-update view, which hides that view.
 */
class IndexedClickListener(val activity: XhsReactActivity, val index: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (index) {
            2 -> activity.clearChain()
        }
    }
}
