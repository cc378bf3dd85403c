/*
 * Recovery step that loads server state first and looks for an account id only when that server
 * result is Available.
 */
package run.recovery

import app.oncall.ServiceProvider
import sport.data.SportDataRepository

class AccountIdentityResolver(@Suppress("UNUSED_PARAMETER") appContext: Any?) : RecoveryStep {
    private val accountIdProvider: () -> String? = { ServiceProvider(24).invoke() as? String }
    private val resolver = ServerStateLoader(SportDataRepository())

    override suspend fun runStep(): RecoveryResult {
        val server = resolver.load()
        if (server != RecoveryResult.Available) return server
        // A non-null id becomes a Conflict carrying that id; a null id, or a provider value that
        // is not a String, yields Available.
        return accountIdProvider()?.let(RecoveryResult::Conflict) ?: RecoveryResult.Available
    }
}
