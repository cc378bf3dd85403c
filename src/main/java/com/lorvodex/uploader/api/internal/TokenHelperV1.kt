/*
 * Helpers around upload tokens: labelling the current network operator for token requests,
 * removing a cached token from key-value storage, validating a token list, and a process-wide
 * counter that flags token requests in progress. The counter lives in the companion, so every
 * instance shares it, and isRequestingToken only reads it.
 */
package com.lorvodex.uploader.api.internal

import android.Manifest
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import androidx.core.content.ContextCompat
import app.bootstrap2.AppResourceProvider
import app.utils.OpenGlUtils
import com.lorvodex.uploader.api.RobusterToken
import com.lorvodex.utils.core.NetworkTypeUtils
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

internal class TokenHelperV1 {
    companion object {
        const val TAG = "Impl"
        const val MIX_API_VERSION = 3

        /**
         * Shared across instances; isRequestingToken treats any value above zero as a request in
         * progress.
         */
        @Volatile
        var requestLocker = AtomicInteger(0)
    }

    private fun getTokenTimestamp(type: String): String {
        return "key_req_timestamp_$type"
    }

    /**
     * Returns "wifi" when the active network is Wi-Fi, "unknown" when READ_PHONE_STATE is not
     * granted, and otherwise the operator name; having no active network counts as not Wi-Fi.
     */
    fun getSimOperator(): String {
        val isWifi = NetworkTypeUtils.getActiveNetworkInfo()?.let {
            it.type == ConnectivityManager.TYPE_WIFI
        } ?: false
        if (isWifi) {
            return "wifi"
        }
        val isLackPermission = ContextCompat.checkSelfPermission(
            AppResourceProvider.currentContext(),
            Manifest.permission.READ_PHONE_STATE
        ) != PackageManager.PERMISSION_GRANTED

        return if (isLackPermission) {
            "unknown"
        } else {
            NetworkTypeUtils.getOperatorName()
        }
    }

    fun removeToken(
        business: Int,
        fileType: String
    ) {
        // The key has the form key_token_<fileType>_<business>, for example "key_token_image_3".
        KVImpl.removeString(getTokenKey(business, fileType))
        OpenGlUtils.logInfo("Uploader-Impl", "removeToken type=$fileType")
    }

    /**
     * Every token must pass checkParams and stay valid for at least 10 more minutes; for example
     * expiredTime 1000600 gives a cutoff of 1000000, so at time 1000001 the token fails.
     */
    fun verifyToken(tokens: List<RobusterToken>?): Boolean {
        var validCount = 0
        if (!tokens.isNullOrEmpty()) {
            val time = System.currentTimeMillis() / 1000
            for (item in tokens) {
                val expiredTime = item.expiredTime - TimeUnit.MINUTES.toSeconds(10)
                if (item.checkParams() && time <= expiredTime) {
                    validCount++
                }
            }
            OpenGlUtils.logInfo("Uploader-Impl", "verifyToken ${validCount}, ${tokens.size}")
            // A single invalid token fails the whole list, and a null or empty list returns false.
            return validCount == tokens.size
        }
        return false
    }

    private fun getTokenKey(business: Int, fileType: String): String {
        return "key_token_${fileType}_${business}"
    }

    private fun requestTokenExp(
        tokenService: TokenService, operator: String, type: String, business: Int = 0,
        env: Int = 0, mixed: Boolean = false, dynamic: Boolean = false, version: Int = 1
    ): Observable<String> {
        return tokenService.getSecurityToken(operator, type, business, env, mixed, dynamic, version)
    }

    fun isRequestingToken(): Boolean {
        return requestLocker.get() > 0
    }
}
