package tokenhooks

import app.account3.AccountManager
import com.google.gson.Gson
import com.ixrara.slytherin.data.account.UserAuthInfo
import app.storage.KeyValueStore

/**
 * Reads one value of the signed-in account each time it is invoked, for the network client:
 * kind 3 the user id, kind 7 the token. Both are "" while nobody is signed in.
 */
class TokenHook(private val kind: Int) : () -> String {
    override fun invoke(): String = when (kind) {
        3 -> AccountManager.getUserId2()
        7 -> storedToken()
        else -> throw IllegalArgumentException("TokenHook has no value of kind $kind")
    }

    companion object {
        /** The token of the stored auth info, read the way AccountManager reads its session. */
        @JvmStatic
        fun storedToken(): String {
            val json = KeyValueStore.create("_account_info").getString("_user_auth_info", "")
            if (json.isNullOrEmpty()) return ""
            return Gson().fromJson(json, UserAuthInfo::class.java)?.token ?: ""
        }
    }
}
