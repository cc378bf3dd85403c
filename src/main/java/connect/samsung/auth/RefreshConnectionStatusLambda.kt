/*
 * Compares the permissions the device grants now with the scopes the shared manager holds for the
 * signed-in user. It posts DISABLED or DISABLE_FAILED only when the manager returns a result.
 */
package connect.samsung.auth

import app.account3.AccountManager
import com.dorbevo.sigma.connect.samsung.ui.SamsungHealthAuthorizationViewModel
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.CancellationException

/** Reconciles the local device SDK state with the shared server authorization scopes. */
@Suppress("CheckResult")
class RefreshConnectionStatusLambda(
    private val viewModel: SamsungHealthAuthorizationViewModel,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val userId = AccountManager.getUserId2()
        // With no signed-in user there is no check and no event.
        if (userId.isBlank()) return
        try {
            val granted = viewModel.healthClient.getGrantedPermissions(
                SamsungHealthAuthorizationViewModel.ALL_PERMISSIONS,
            )
            // A null result means nothing to report, so no event is posted.
            viewModel.healthManager.reconcileScopes(userId, granted)?.let { result ->
                viewModel.postEvent(
                    if (result.result) AuthCallback.DISABLED else AuthCallback.DISABLE_FAILED,
                    null,
                )
            }
        } catch (e: CancellationException) {
            // Rethrown so the RuntimeException handler does not swallow cancellation.
            throw e
        } catch (e: RuntimeException) {
            // Failures are dropped without posting an event.
        }
    }
}
