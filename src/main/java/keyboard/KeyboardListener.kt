package keyboard

import com.blankj.utilcode.util.KeyboardUtils
import com.dorbevo.sigma.account.fragment.AvatarEditFragment

/**
 * Soft-input listener; [kind] picks the screen. Kind 4: the avatar editor moves its nickname field
 * up to a 38 dp margin while the keyboard is open and back to 106 dp when it closes.
 */
class KeyboardListener(private val target: Any, private val kind: Int) : KeyboardUtils.OnSoftInputChangedListener {
    override fun onSoftInputChanged(height: Int) {
        when (kind) {
            4 -> (target as AvatarEditFragment).applyTopMargin(if (height > 0) 38f else 106f)
        }
    }
}
