package account

import android.app.Application
import account.binding.AccountBindingRepository
import account.binding.refreshUserInfoAndCache
import app.account3.AccountManager

/** Refreshes the signed-in account's user info into AccountManager's cache; nothing while signed out. */
object AccountSync {
    suspend fun sync(application: Application) {
        if (!AccountManager.isLoggedIn()) return
        refreshUserInfoAndCache(AccountBindingRepository()).collect { }
    }
}
