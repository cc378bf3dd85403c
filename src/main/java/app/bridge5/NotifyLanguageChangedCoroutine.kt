/*
 * Sends a default-built profile update request through the UserApi created from the "edith"
 * service after a language change, and logs the outcome.
 */
package app.bridge5

import app.config.AppConfigHolder
import app.log.AppLog
import app.user.UserProfileUpdateRequest
import com.dorbevo.sigma.account.service.UserApi
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect

internal suspend fun MainBridge.notifyServerLanguageChanged() {
    val api = AppConfigHolder.getService("edith")
        .create(UserApi::class.java)
    api.collectProfile(UserProfileUpdateRequest())
        .catch {
            AppLog.logError(tag, "notifyServerLanguageChanged failed: $it")
        }
        .collect {
            AppLog.logInfo(tag, "notifyServerLanguageChanged success")
        }
}
