/*
 * Builds one code-request model, then on each collection picks the V2 or original endpoint and
 * emits the result.
 */
package app.user

import app.response.RequestFilter
import kotlinx.coroutines.flow.flow

fun LoginRequestSource.sendVerificationCode(
    phoneCountryCode: Int,
    phoneNumber: String
) = flow {
    val model = SendVerifyCodeModel(phoneNumber, phoneCountryCode)
    emit(request {
        // The flag is read when the flow is collected, not when it is created.
        if (RequestFilter.enabled) {
            api.sendVerifyCodeV2(model)
        } else {
            api.sendVerifyCode(model)
        }
    })
}
