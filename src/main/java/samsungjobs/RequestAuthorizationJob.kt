package samsungjobs

import app.account3.AccountManager
import com.dorbevo.sigma.connect.samsung.ui.SamsungHealthAuthorizationViewModel
import connect.samsung.auth.AuthCallback
import connect.samsung.auth.toAuthCallback
import kotlinx.coroutines.CoroutineScope
import samsung.health.SamsungHealthGrantRequest
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation

/**
 * Requests the Samsung Health authorization without a host screen: the categories the user has
 * already granted on the device are bound to the account, and the outcome is posted as the
 * state's event. (AuthorizeSuspendLambda is the same job with the permission prompt of a screen.)
 */
class RequestAuthorizationJob(
    private val viewModel: SamsungHealthAuthorizationViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.dispatch { copy(isLoading = true) }
        try {
            val granted = viewModel.healthClient.getGrantedPermissions(
                SamsungHealthAuthorizationViewModel.ALL_PERMISSIONS,
            )
            // Nothing granted on the device: there is nothing to bind.
            if (granted.isEmpty()) {
                viewModel.postEvent(AuthCallback.AUTHORIZATION_FAILED, null)
                return
            }
            val userId = AccountManager.getUserId2()
            if (userId.isBlank()) {
                error("Missing account")
            }
            val outcome = viewModel.healthManager.authorize(
                userId = userId,
                request = SamsungHealthGrantRequest(
                    status = 1,
                    grantedScopes = granted.map { it.name.lowercase() }.sorted(),
                ),
            )
            viewModel.postEvent(outcome.toAuthCallback(), outcome.warnInfo?.warnMsg)
        } catch (e: CancellationException) {
            throw e
        } catch (e: RuntimeException) {
            viewModel.postEvent(AuthCallback.ERROR, null)
        }
    }
}
