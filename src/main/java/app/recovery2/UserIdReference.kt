package app.recovery2

import app.account3.AccountManager

/**
 * Supplies the current user ID.
 */
class UserIdReference(private val accountManager: AccountManager) : () -> String? {
    /**
     * Queried on every call; a null result must be handled by callers.
     */
    override fun invoke(): String? = AccountManager.getUserId2()
}
