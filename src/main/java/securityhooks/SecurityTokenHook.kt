package securityhooks

import tokenhooks.TokenHook

/**
 * Hands the security SDK the signed-in account's token (kind 12), read on every call; "" while
 * nobody is signed in.
 */
class SecurityTokenHook(private val kind: Int) : () -> String {
    override fun invoke(): String = when (kind) {
        12 -> TokenHook.storedToken()
        else -> throw IllegalArgumentException("SecurityTokenHook has no value of kind $kind")
    }
}
