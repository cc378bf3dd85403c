package app.recovery2

import app.account3.AccountManager

/**
 * Supplies the current user ID.
 */
class UserIdLookup(private val accountManager: AccountManager) : () -> String {
    /**
     * Each call asks the account manager again; the result is empty when no user is stored.
     */
    override fun invoke(): String = AccountManager.getUserId2()
}
