package app.user

import kotlinx.coroutines.flow.flow

/**
 * Cold flow: each collection repeats the login call and emits its one result.
 */
fun loginWithWechat(
    repo: WechatLoginRepo,
    request: LoginWithThirdRequest
) = flow {
    emit(repo.safeApiCall {
        repo.loginApi.loginWithWechat(request)
    })
}
