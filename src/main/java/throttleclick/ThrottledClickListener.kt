package throttleclick

import android.app.Activity
import android.view.View

/**
 * Click listener handed to ClickUtils' debounced clicks; kind selects the action.
 * 5: the page's back button, which closes the page.
 */
class ThrottledClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            5 -> (target as Activity).finish()
        }
    }
}
