/*
 * Refetches the binding status, caches it and emits it; a null status completes the flow without
 * emitting, and exceptions reach the collector.
 */
package account.binding

import app.account3.AccountManager
import com.ixrara.slytherin.data.account.UserInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal fun refreshUserInfoAndCache(repository: AccountBindingRepository): Flow<UserInfo> = flow {
    // 刷新用户信息
    val userInfo = repository.call { repository.api.getBindingStatus() }
    userInfo?.let {
        // 保存到 AccountManager
        AccountManager.saveUserInfo(it)
        emit(it)
    }
}
