/*
 * Returns the current user id from AccountManager.getUserId2 on each invocation.
 */
package app.recovery2

import app.account3.AccountManager

class UserIdProvider(
    private val receiver: AccountManager,
) : () -> String? {
    override fun invoke(): String? {
        return AccountManager.getUserId2()
    }
}
