/*
 * Turns a shoe-list response into the local shoe cache: on success it keeps each entry's non-null
 * shoes, writes them as JSON plus a save time to ShoesListCache's key-value store, then announces
 * the update on the main thread. HomeBizViewModel.fetchShoesList collects into the one shared
 * instance. Unsuccessful responses are only logged, leaving the stored list as it was.
 */
package com.dorbevo.sigma.valleno.viewmodel

import app.cache2.ShoesListCache
import app.cache2.notifyShoesListUpdated
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import app.log.AppLog
import app.shoes.net.ShoesListResponse
import app.response.BaseResponse

class ShoesListCollector : FlowCollector<BaseResponse<ShoesListResponse>> {
    companion object {
        val instance = ShoesListCollector()
    }
    override suspend fun emit(value: BaseResponse<ShoesListResponse>) {
        // A null success counts as failure, the same as false.
        if (value.success == true) {
            // Missing data or list gives an empty list, which is still saved over the old cache;
            // entries with shoes A, null, B give [A, B].
            val shoesList = value.data?.shoesList?.mapNotNull { it.shoes } ?: emptyList()
            AppLog.logDebug("HomeBizViewModel", "[DBG] 接口返回 shoesList size=${shoesList.size}, first=${shoesList.firstOrNull()}")
            try {
                val json = ShoesListCache.gson.toJson(shoesList)
                AppLog.logDebug("ShoesListCache", "[DBG] save 传入 size=${shoesList.size}, first=${shoesList.firstOrNull()}")
                AppLog.logDebug("ShoesListCache", "[DBG] save 序列化JSON=${json}")
                ShoesListCache.getKvStore().putString("shoes_list_json", json)
                ShoesListCache.getKvStore().putLong("shoes_list_update_time", System.currentTimeMillis())
                AppLog.logDebug("ShoesListCache", "save 跑鞋缓存成功, size=${shoesList.size}")
                // Fire-and-forget on a new Main scope, so emit returns without waiting for
                // listeners.
                CoroutineScope(Dispatchers.Main).launch {
                    notifyShoesListUpdated()
                }
            } catch (e: Exception) {
                AppLog.logError("ShoesListCache", "save 跑鞋缓存失败", e)
            }
            AppLog.logInfo("HomeBizViewModel", "冷启动拉取跑鞋列表成功并建缓存, size=${shoesList.size}")
        } else {
            AppLog.logError("HomeBizViewModel", "冷启动拉取跑鞋列表失败: ${value.msg}")
        }
    }
}
