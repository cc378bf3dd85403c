/*
 * Sends the unregister request through the account view model's API and passes each emitted
 * response to an UnregisterCollector bound to the activity.
 */
package app.dispatch5

import com.dorbevo.sigma.account.login.CloseAccountActivity
import com.dorbevo.sigma.account.service.LogoutApi
import com.dorbevo.sigma.account.viewmodel.AccountViewModel

suspend fun unregisterAccountSuspend(activity: CloseAccountActivity) {
    val logoutApi = activity.accountViewModel.store.api
    logoutApi.unRegister().collect(UnregisterCollector(activity))
}
