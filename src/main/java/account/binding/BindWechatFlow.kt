/*
 * Binds a third-party account from an authorization code and reports the outcome on the given
 * collector. The bind call runs first, then the binding status is fetched. A non-null status is
 * saved, tracked as a success with event type BIND on the WECHAT channel, and emitted.
 * ApiException failures carry the server code, and other exceptions are tracked as a network error
 * with code -1.
 */
package account.binding

import account.AccountBindTracker
import app.account2.AccountBindingInfo
import app.account2.ThirdPartyBindRequest
import app.account3.AccountManager
import com.ixrara.slytherin.core.arch.ApiException
import kotlinx.coroutines.flow.FlowCollector

class BindWechatFlow(
    private val repository: AccountBindingRepository,
    private val authCode: String,
) {

    suspend operator fun invoke(
        flowCollector: FlowCollector<BindingResult>,
    ) {
        try {
            repository.apiCall {
                repository.api.bindThirdParty(
                    ThirdPartyBindRequest(authCode = authCode)
                )
            }
            // This let has no fallback branch, so a null status ends the call with no tracking and
            // nothing emitted. The phone flow emits an error in that case.
            repository.apiCall { repository.api.getBindingStatus() }?.let {
                AccountManager.saveUserInfo(it)
                val session = AccountBindTracker.obtainSession(
                    AccountBindTracker.BindEventType.BIND,
                    AccountBindTracker.BindChannel.WECHAT
                )
                AccountBindTracker.trackBindEvent(
                    false,
                    session.event,
                    session.type,
                    session.sessionId,
                    AccountBindTracker.BindResult.SUCCESS.value,
                    null
                )
                // A null accountBindingInfo is replaced by an AccountBindingInfo built from three
                // nulls, so BindingSuccess still receives an object.
                flowCollector.emit(BindingResult.BindingSuccess(it.accountBindingInfo ?: AccountBindingInfo(null, null, null)))
            }
        } catch (e: ApiException) {
            AccountBindTracker.trackBindFailure(
                AccountBindTracker.BindEventType.BIND,
                AccountBindTracker.BindChannel.WECHAT,
                e.code.toString()
            )
            // The exception's code and message are passed through unchanged.
            flowCollector.emit(BindingResult.BindingError(errorCode = e.code, errorMessage = e.message))
        } catch (e: Exception) {
            AccountBindTracker.trackBindFailure(
                AccountBindTracker.BindEventType.BIND,
                AccountBindTracker.BindChannel.WECHAT,
                AccountBindTracker.BindErrorCode.CODE_NETWORK_ERROR.toString()
            )
            // An exception without a message yields an empty string rather than null.
            flowCollector.emit(BindingResult.BindingError(errorCode = -1, errorMessage = e.message ?: ""))
        }
    }
}
