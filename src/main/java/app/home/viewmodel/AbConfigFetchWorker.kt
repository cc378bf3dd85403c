/*
 * Requests the AB experiment config for the given keys and writes a successful, non-null result
 * into the key-value store as JSON. fetchAbConfig builds the request, turns the API call into a
 * flow, logs upstream errors through catch, and hands each response to one shared, stateless
 * collector. The collector does all the persisting, and nothing is returned to the caller.
 */
package app.home.viewmodel

import app.cache2.AbConfigCache
import app.log.AppLog
import app.network.toFlow
import app.response.BaseResponse
import app.shoes.net.AbConfigRequest
import app.shoes.net.AbConfigResponse
import com.dorbevo.sigma.valleno.viewmodel.HomeBizViewModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch

/**
 * 获取 AB 实验配置的逻辑
 */
class AbConfigFetchWorker(private val model: HomeBizViewModel) {

    suspend fun fetchAbConfig(keys: Array<String>) {
        val request = AbConfigRequest(keys.toList())
        model.apiHolder
            .api
            .getAbConfig(request)
            .toFlow()
            .catch { e ->
                AppLog.logError("HomeBizViewModel", "冷启动拉取 AB 实验配置失败", e)
            }
            .collect(AbConfigCollector)
    }

    /**
     * A singleton object is enough because the collector keeps no state between responses.
     */
    private object AbConfigCollector : FlowCollector<BaseResponse<AbConfigResponse>> {
        override suspend fun emit(value: BaseResponse<AbConfigResponse>) {
            if (value.success) {
                val data = value.data
                if (data != null) {
                    // 保存到 KV（内存缓存保持不变，下次启动生效）
                    try {
                        val json = AbConfigCache.gson.toJson(data)
                        AbConfigCache.kvStore.putString("ab_config_json", json)
                        AppLog.logDebug("AbConfigCache", "保存 AB 实验配置到 KV 成功（内存缓存保持不变，下次启动生效）")
                    } catch (e: Exception) {
                        AppLog.logError("AbConfigCache", "保存 AB 实验配置失败", e)
                    }
                    AppLog.logDebug("HomeBizViewModel", "冷启动拉取 AB 实验配置成功并保存到 KV, data=$data")
                }
            } else {
                AppLog.logDebug("HomeBizViewModel", "冷启动拉取 AB 实验配置失败: ${value.msg}")
            }
        }
    }
}
