/*
 * Unbinds WeChat on the server, then edits the locally cached user info instead of refetching it,
 * marking the WeChat entry as unbound. Success and failures are both reported to
 * AccountBindTracker under the unbind event and WeChat channel.
 */
package account.binding

import account.AccountBindTracker
import app.account2.AccountBindingInfo
import app.account2.BindInfo
import app.account2.ThirdPartyUnbindRequest
import app.account3.AccountManager
import app.resources.LanguageManager
import com.ixrara.slytherin.core.arch.ApiException
import com.dorbevo.sigma.account.R
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * 解绑微信
 */
internal fun unbindWechatFlow(repository: AccountBindingRepository): Flow<BindingResult> = flow {
    try {
        repository.call {
            repository.api.unbindThirdParty(ThirdPartyUnbindRequest())
        }
        // If no user info is cached, the flow completes without emitting anything, even though the
        // server call succeeded.
        val existingUserInfo = AccountManager.getUserInfo()
        existingUserInfo?.let { userInfo ->
            // 更新 accountBindingInfo
            val updatedBindingInfo = userInfo.accountBindingInfo?.let { oldBindingInfo ->
                AccountBindingInfo.withWechat(
                    oldBindingInfo,
                    userInfo.accountBindingInfo?.wechat?.let { BindInfo(false, LanguageManager.getLocalizedString(R.string.login_unbound)) }
                )
            }
            // The new binding info stays null when none was cached. Otherwise WeChat becomes
            // BindInfo(false, localized unbound label) if an entry existed, or null if it did not,
            // so a bound entry turns into an unbound one with that label.
            val updatedUserInfo = userInfo.copy(accountBindingInfo = updatedBindingInfo)

            // 保存更新后的 UserInfo
            AccountManager.saveUserInfo(updatedUserInfo)
            val session = AccountBindTracker.obtainSession(
                AccountBindTracker.BindEventType.UNBIND,
                AccountBindTracker.BindChannel.WECHAT
            )
            AccountBindTracker.trackBindEvent(
                isClick = false,
                event = session.event,
                type = session.type,
                sessionId = session.sessionId,
                result = AccountBindTracker.BindResult.SUCCESS.value
            )
            // Success always carries non-null binding info, falling back to one with all three
            // fields null.
            emit(BindingResult.BindingSuccess(updatedUserInfo.accountBindingInfo ?: AccountBindingInfo(null, null, null)))
        }
    } catch (e: ApiException) {
        AccountBindTracker.trackBindFailure(
            AccountBindTracker.BindEventType.UNBIND,
            AccountBindTracker.BindChannel.WECHAT,
            e.code.toString()
        )
        emit(BindingResult.BindingError(e.code, e.message))
    } catch (e: Exception) {
        // Non-API exceptions are tracked as network errors and emitted with code -1.
        AccountBindTracker.trackBindFailure(
            AccountBindTracker.BindEventType.UNBIND,
            AccountBindTracker.BindChannel.WECHAT,
            AccountBindTracker.BindErrorCode.CODE_NETWORK_ERROR.toString()
        )
        emit(BindingResult.BindingError(-1, e.message ?: ""))
    }
}
