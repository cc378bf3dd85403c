/*
 * Cold flow that emits the result of one WeChat login request.
 */
package app.user

import kotlinx.coroutines.flow.flow

fun loginWithWechat(
    repo: LoginRequestSource,
    request: LoginWithThirdRequest
) = flow {
    emit(repo.request {
        repo.api.loginWithWechat(request)
    })
}
