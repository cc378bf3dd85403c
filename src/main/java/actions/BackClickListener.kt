package actions

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.account.flow.AvatarGotoRequestCoroutine
import com.dorbevo.sigma.account.fragment.AvatarEditFragment
import kotlinx.coroutines.launch

/**
 * Click listener; [kind] picks the job. Kind 2: the avatar editor's save. The request is sent
 * when a nickname is present, with the new avatar when one was picked; the loading dialog
 * stays up until the commit's result dismisses it.
 */
class BackClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            2 -> {
                val fragment = target as AvatarEditFragment
                val nickname = fragment.viewBinding.edtOnboardNickname.text.toString()
                if (nickname.isNotEmpty()) {
                    fragment.loadingDialog.show()
                    fragment.lifecycleScope.launch { AvatarGotoRequestCoroutine(fragment, nickname).invokeSuspend() }
                }
            }
        }
    }
}
