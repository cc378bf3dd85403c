package selectaction

import android.view.View
import com.dorbevo.sigma.album.select.core.MaterialSelectFragment

/**
 * The material picker's back button: the page is closed (onClose, which pages may take over)
 * and its activity finishes. kind only tells the call sites apart.
 */
class BackClickListener(private val fragment: MaterialSelectFragment, private val kind: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        fragment.onClose()
        fragment.activity?.finish()
    }
}
