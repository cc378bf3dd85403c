package app.account

import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits exactly one Outcome per call, whatever safeCall returns.
 */
suspend fun FlowCollector<Outcome<UserInfoDto>>.fetchUserInfo(
    repo: UserRepo
) {
    // 使用 safeCall 包装一下，结果会直接收集到上面的 flow 里
    emit(
        repo.safeCall { repo.api.fetchUserInfo() }
    )
}
