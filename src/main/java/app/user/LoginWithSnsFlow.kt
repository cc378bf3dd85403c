/*
 * Each collection calls the SMS login API once with these three values and emits what request
 * returns.
 */
package app.user

import kotlinx.coroutines.flow.flow

fun LoginRequestSource.loginWithSns(
    phoneNumber: String,
    phoneCountryCode: Int,
    code: String
) = flow {
    emit(request { api.loginWithSms(LoginInWithSnsRequest(phoneNumber, phoneCountryCode, code)) })
}
