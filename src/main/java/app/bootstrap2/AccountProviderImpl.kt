package app.bootstrap2

import app.account3.AccountManager
import push.PushState

/** Gives the push SDK the signed-in user's id and login state from [AccountManager]. */
class AccountProviderImpl : PushState.AccountProvider {
    override fun getUserId(): String {
        return AccountManager.getUserId2()
    }

    override fun isLogin(): Boolean {
        return AccountManager.isLoggedIn()
    }
}
