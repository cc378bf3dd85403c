/*
 * Binds a Samsung Health grant through SamsungHealthRepository and turns the result into a
 * SamsungGrantBindOutcome; userId is only checked for blankness and is never sent.
 */
package samsung.health

import com.dorbevo.sigma.connect.samsung.network.SamsungHealthRemoteException
import kotlin.coroutines.cancellation.CancellationException

class RemoteSamsungHealthGrantGateway : ConnectionService {
    private val remote = SamsungHealthRepository()

    override suspend fun bind(userId: String, request: SamsungHealthGrantRequest): SamsungGrantBindOutcome {
        require(userId.isNotBlank()) { "userId must not be blank" }
        return try {
            val body = remote.grantBind(request)
            SamsungGrantBindOutcome(
                result = BindStatus.BOUND,
                warnInfo = body?.warnInfo,
            )
        } catch (e: CancellationException) {
            // Rethrown first so that coroutine cancellation is not reported as FAILED.
            throw e
        } catch (e: SamsungHealthRemoteException) {
            // Only remote errors become FAILED; any other exception propagates to the caller.
            SamsungGrantBindOutcome(result = BindStatus.FAILED, warnInfo = null)
        }
    }

    override fun clear() {}
}
