/*
 * Binds the phone number with a one-key token, then refetches the binding status and caches it in
 * AccountManager. It runs as a cold flow and ends each path with a single BindingResult. Every
 * outcome is reported to AccountBindTracker under the bind event and phone channel.
 */
package account.binding

import account.AccountBindTracker
import app.account2.OneKeyPhoneBindBody
import app.account2.OneKeyPhoneBindRequest
import app.account3.AccountManager
import com.ixrara.slytherin.core.arch.ApiException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * 一键绑定手机号，绑定后刷新并缓存用户信息
 */
internal fun oneKeyBindPhoneFlow(
    repository: AccountBindingRepository,
    scene: Int,
    token: String
): Flow<BindingResult> = flow {
    try {
        // The bind response is discarded; only a thrown exception stops the flow before the status
        // is refetched.
        repository.call {
            repository.api.oneKeyBindPhone(OneKeyPhoneBindRequest(body = OneKeyPhoneBindBody(scene, token)))
        }
        val userInfo = repository.call { repository.api.getBindingStatus() }
        // 更新本地用户信息
        userInfo?.let {
            AccountManager.saveUserInfo(it)
            val session = AccountBindTracker.obtainSession(
                AccountBindTracker.BindEventType.BIND,
                AccountBindTracker.BindChannel.PHONE
            )
            AccountBindTracker.trackBindEvent(
                isClick = false,
                event = session.event,
                type = session.type,
                sessionId = session.sessionId,
                result = AccountBindTracker.BindResult.SUCCESS.value
            )
            emit(BindingResult.BindingSuccess(userInfo.accountBindingInfo))
        } ?: run {
            AccountBindTracker.trackBindFailure(
                AccountBindTracker.BindEventType.BIND,
                AccountBindTracker.BindChannel.PHONE,
                ""
            )
            emit(BindingResult.BindingError(null, null))
        }
    } catch (e: ApiException) {
        // An ApiException keeps its own code for both the tracker and the emitted error.
        AccountBindTracker.trackBindFailure(
            AccountBindTracker.BindEventType.BIND,
            AccountBindTracker.BindChannel.PHONE,
            e.code.toString()
        )
        emit(BindingResult.BindingError(e.code, e.message))
    } catch (e: Exception) {
        // Any other exception is tracked as a network error and emitted with code -1 and its
        // message, or an empty string when it has none.
        AccountBindTracker.trackBindFailure(
            AccountBindTracker.BindEventType.BIND,
            AccountBindTracker.BindChannel.PHONE,
            AccountBindTracker.BindErrorCode.CODE_NETWORK_ERROR.toString()
        )
        emit(BindingResult.BindingError(-1, e.message ?: ""))
    }
}
