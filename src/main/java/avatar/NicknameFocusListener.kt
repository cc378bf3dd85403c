package avatar

import android.view.View
import com.dorbevo.sigma.account.fragment.AvatarEditFragment
import com.lorvodex.utils.core.KeyboardUtils

/** The avatar editor's nickname field: when it loses focus (a tap outside clears it), the keyboard closes. */
class NicknameFocusListener(private val fragment: AvatarEditFragment) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (!hasFocus) {
            KeyboardUtils.hideSoftInput(v)
        }
    }
}
