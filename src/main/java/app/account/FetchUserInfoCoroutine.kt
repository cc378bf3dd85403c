package app.account

import com.ixrara.slytherin.data.account.UserInfo
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits exactly one value per call: the user's info, or null when the reply failed.
 */
suspend fun FlowCollector<UserInfo?>.fetchUserInfo(
    repo: PhoneCheckService
) {
    // 使用 safeCall 包装一下，结果会直接收集到上面的 flow 里
    emit(
        repo.safeCall { repo.api.fetchUserInfo() }
    )
}
