package handlers

import android.view.View
import androidx.fragment.app.Fragment

/** Click on a screen's back icon; [kind] picks the screen. Kind 6: the avatar editor goes back as the system back does. */
class BackIconClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            6 -> (target as Fragment).requireActivity().onBackPressedDispatcher.onBackPressed()
        }
    }
}
