package sessionhooks

import app.account3.AccountManager

/**
 * Reads the session of the signed-in account each time it is invoked (kind 3, the network
 * client's session provider); "" while nobody is signed in.
 */
class SessionHook(private val kind: Int) : () -> String {
    override fun invoke(): String = when (kind) {
        3 -> AccountManager.getSession2()
        else -> throw IllegalArgumentException("SessionHook has no value of kind $kind")
    }
}
