package account

import app.account3.AccountManager
import tokenhooks.TokenHook

/**
 * The signed-in account's request parameters, read on every call: "sid" the session and "t" the
 * token (the names the common-parameter store gives them). Kind 4 is the network client's
 * common-parameter provider, kind 8 the security SDK's account provider.
 */
class AccountHook(private val kind: Int) : () -> Map<String, String> {
    override fun invoke(): Map<String, String> = when (kind) {
        4, 8 -> mapOf(
            "sid" to AccountManager.getSession2(),
            "t" to TokenHook.storedToken(),
        )
        else -> throw IllegalArgumentException("AccountHook has no value of kind $kind")
    }
}
