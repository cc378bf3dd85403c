package platform.sellavel

import android.view.View
import com.dorbevo.sigma.chat.dsl.SigDslView

/**
 * Which rendered DSL view a card view follows for layout changes, and the listener it put on it;
 * unregister takes the listener off again, so a view is never followed twice.
 */
class LayoutChangeTracker {
    var dslView: View? = null
    var sigDslView: SigDslView? = null
    var changeListener: View.OnLayoutChangeListener? = null

    /** The height last told to the card view; -1 before the first layout. */
    var lastHeight: Int = -1

    fun unregister() {
        changeListener?.let { dslView?.removeOnLayoutChangeListener(it) }
        changeListener = null
        dslView = null
        sigDslView = null
        lastHeight = -1
    }
}
