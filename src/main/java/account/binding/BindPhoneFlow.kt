/*
 * Binds a phone number to the current account and reports the outcome as a BindingResult on the
 * given collector. The bind call runs first, and the binding status is fetched only after it
 * returns without throwing. A non-null status is saved through AccountManager, tracked as a
 * success for the PHONE channel under the given bindingType, and emitted. A null status, an
 * ApiException and any other Exception are each tracked as a failure and emitted as a
 * BindingError.
 */
package account.binding

import account.AccountBindTracker
import app.account2.PhoneBindRequest
import app.account3.AccountManager
import com.ixrara.slytherin.core.arch.ApiException
import kotlinx.coroutines.flow.FlowCollector

class BindPhoneFlow(
    private val repository: AccountBindingRepository,
    private val bindingType: AccountBindTracker.BindEventType,
    private val phone: String,
    private val code: String,
    private val countryCode: Int,
) {

    suspend operator fun invoke(
        flowCollector: FlowCollector<BindingResult>,
    ) {
        try {
            // The bind call's return value is discarded, so a thrown exception is the only thing
            // that stops the status fetch from running.
            repository.apiCall {
                repository.api.bindPhone(
                    PhoneBindRequest(
                        phone = phone,
                        code = code,
                        zone = countryCode
                    )
                )
            }
            // A null status goes to the run branch, which tracks a failure with an empty error
            // code and emits an error with neither a code nor a message.
            repository.apiCall { repository.api.getBindingStatus() }?.let {
                AccountManager.saveUserInfo(it)
                val session = AccountBindTracker.obtainSession(bindingType, AccountBindTracker.BindChannel.PHONE)
                AccountBindTracker.trackBindEvent(
                    false,
                    session.event,
                    session.type,
                    session.sessionId,
                    AccountBindTracker.BindResult.SUCCESS.value,
                    null
                )
                flowCollector.emit(BindingResult.BindingSuccess(it.accountBindingInfo))
            } ?: kotlin.run {
                AccountBindTracker.trackBindFailure(bindingType, AccountBindTracker.BindChannel.PHONE, "")
                flowCollector.emit(BindingResult.BindingError(errorCode = null, errorMessage = null))
            }
        } catch (e: ApiException) {
            // The server's numeric code is used both as the tracked failure code and as the
            // emitted errorCode.
            AccountBindTracker.trackBindFailure(bindingType, AccountBindTracker.BindChannel.PHONE, e.code.toString())
            flowCollector.emit(BindingResult.BindingError(errorCode = e.code, errorMessage = e.message))
        } catch (e: Exception) {
            AccountBindTracker.trackBindFailure(
                bindingType,
                AccountBindTracker.BindChannel.PHONE,
                AccountBindTracker.BindErrorCode.CODE_NETWORK_ERROR.toString()
            )
            // Non-API failures are tracked as CODE_NETWORK_ERROR and emitted with errorCode -1 and
            // an empty message when the exception has none.
            flowCollector.emit(BindingResult.BindingError(errorCode = -1, errorMessage = e.message ?: ""))
        }
    }
}
