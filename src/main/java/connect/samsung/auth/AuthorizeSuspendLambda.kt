/*
 * Runs the Samsung Health authorization flow in order: it checks availability, requests all
 * permissions from the host activity, then passes the granted scopes to the shared manager for the
 * current user. Every path except cancellation posts one event through the view model, and each
 * failed check returns at once.
 */
package connect.samsung.auth

import android.app.Activity
import app.account3.AccountManager
import app.health.api.AvailabilityStatus
import com.dorbevo.sigma.connect.samsung.ui.SamsungHealthAuthorizationViewModel
import kotlinx.coroutines.CoroutineScope
import samsung.health.SamsungHealthGrantRequest
import java.util.concurrent.CancellationException

/** Authorizes Samsung Health access, hands the approved scopes to the shared manager, and emits the outcome. */
@Suppress("CheckResult")
class AuthorizeSuspendLambda(
    private val viewModel: SamsungHealthAuthorizationViewModel,
    private val host: Activity,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.dispatch { copy(isLoading = true) }
        try {
            val status = viewModel.healthClient.checkAvailability()
            if (status.availability == AvailabilityStatus.NOT_INSTALLED) {
                viewModel.postEvent(
                    AuthCallback.AUTHORIZATION_FAILED,
                    "请先下载安装最新版三星健康",
                )
                return
            }
            // Any status other than AVAILABLE or NOT_INSTALLED lands here, and resolution is
            // offered only when the status is resolvable and a rationale should be shown.
            if (status.availability != AvailabilityStatus.AVAILABLE) {
                val type = if (status.canResolve &&
                    viewModel.healthClient.shouldShowRationale(host)
                ) {
                    AuthCallback.RESOLUTION_STARTED
                } else {
                    AuthCallback.AUTHORIZATION_FAILED
                }
                viewModel.postEvent(type, null)
                return
            }

            val granted = viewModel.healthClient.requestPermissions(
                SamsungHealthAuthorizationViewModel.ALL_PERMISSIONS,
                host,
            )
            if (granted.isEmpty()) {
                viewModel.postEvent(AuthCallback.AUTHORIZATION_FAILED, null)
                return
            }

            val userId = AccountManager.getUserId2()
            if (userId.isBlank()) {
                // error() throws IllegalStateException, and the RuntimeException handler below
                // turns it into an ERROR event.
                error("Missing account")
            }
            // Scope names are lowercased and sorted, so the same permission set always yields the
            // same list.
            val outcome = viewModel.healthManager.authorize(
                userId = userId,
                request = SamsungHealthGrantRequest(
                    status = 1,
                    grantedScopes = granted.map { it.name.lowercase() }.sorted(),
                ),
            )
            viewModel.postEvent(outcome.toAuthCallback(), outcome.warnInfo?.warnMsg)
        } catch (e: CancellationException) {
            // CancellationException extends IllegalStateException, so it must be caught before
            // RuntimeException and rethrown to keep coroutine cancellation working.
            throw e
        } catch (e: RuntimeException) {
            viewModel.postEvent(AuthCallback.ERROR, null)
        }
    }
}
