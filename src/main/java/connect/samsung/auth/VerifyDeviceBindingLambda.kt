package connect.samsung.auth

import app.account3.AccountManager
import com.dorbevo.sigma.connect.samsung.ui.SamsungHealthAuthorizationViewModel
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.CancellationException

/** Verifies that the stored device binding still belongs to the active user account. */
@Suppress("CheckResult")
class VerifyDeviceBindingLambda(
    private val viewModel: SamsungHealthAuthorizationViewModel,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val userId = AccountManager.getUserId2()
        // Without a signed-in user no check runs and no event is posted.
        if (userId.isBlank()) return
        try {
            // A null result posts nothing; otherwise result.result selects DISABLED or
            // DISABLE_FAILED.
            viewModel.healthManager.reconcileUnbound(userId)?.let { result ->
                viewModel.postEvent(
                    if (result.result) AuthCallback.DISABLED else AuthCallback.DISABLE_FAILED,
                    null,
                )
            }
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation propagates.
            throw e
        } catch (e: RuntimeException) {
            // Failures are dropped without posting an event.
        }
    }
}
