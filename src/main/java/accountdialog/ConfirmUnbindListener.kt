package accountdialog

import android.content.DialogInterface
import androidx.lifecycle.viewModelScope
import account.bind.UnbindWechatJob
import com.dorbevo.sigma.account.activity.AccountActivity
import kotlinx.coroutines.launch

/**
 * The confirm button of the account page's WeChat unbind dialog: runs the unbind in the binding
 * view model's scope. The dialog closes itself after the click.
 */
class ConfirmUnbindListener(private val activity: AccountActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val viewModel = activity.viewModel
        viewModel.viewModelScope.launch { UnbindWechatJob(viewModel).run() }
    }
}
