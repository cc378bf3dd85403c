/*
 * Handles each unregister response by dismissing the activity's progress dialog and then logging
 * out.
 */
package app.dispatch5

import com.dorbevo.sigma.account.login.CloseAccountActivity
import com.lorvodex.xhstheme.view.ProgressNormalDialog
import kotlinx.coroutines.flow.FlowCollector
import app.account3.AccountManager
import app.response.BaseResponse

class UnregisterCollector(private val activity: CloseAccountActivity) : FlowCollector<BaseResponse<Any>> {

    override suspend fun emit(value: BaseResponse<Any>) {
        activity.progressDialog.dismiss()
        // Runs the same way for every response, without checking what it contains.
        AccountManager.logout(null)
    }
}
