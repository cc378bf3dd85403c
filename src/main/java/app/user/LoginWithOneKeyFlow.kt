/*
 * A cold flow that makes one nested one-key login call from carrier and token and emits what
 * request returns.
 */
package app.user

import kotlinx.coroutines.flow.flow

fun LoginRequestSource.loginWithOneKey(carrier: Int, token: String) = flow {
    emit(
        request {
            api.loginWithOneKey(OneKeyLoginRequest(OneKeyLoginBody(carrier, token)))
        }
    )
}
