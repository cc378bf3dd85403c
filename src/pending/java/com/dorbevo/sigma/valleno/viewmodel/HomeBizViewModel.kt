package com.dorbevo.sigma.valleno.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dispatch.DispatchHolder
import app.network.toFlow
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import app.log.AppLog
import logging.LogHolder
import app.shoes.net.MemoryGenerateApiHolder
import app.shoes.net.ShoesListReq
import storage.CacheHolder
import app.dsl.runner.SharedFlowFactory

class HomeBizViewModel : ViewModel() {

    val apiHolder = MemoryGenerateApiHolder()
    private val cacheHolder = CacheHolder()
    private val logHolder = LogHolder()
    private val dispatchHolder = DispatchHolder()

    /**
     * Keeps one event and drops the oldest when a new one arrives.
     */
    private val shoesListEvents = SharedFlowFactory.create<Unit>(1, BufferOverflow.DROP_OLDEST, 1)

    fun fetchShoesList() {
        // Tied to viewModelScope, so the request is cancelled when this ViewModel is cleared.
        viewModelScope.launch {
            apiHolder.api.getShoesList(ShoesListReq(null))
                .toFlow()
                .catch { e -> AppLog.logError("HomeBizViewModel", "冷启动拉取跑鞋列表失败", e) }
                .collect(ShoesListCollector.instance)
        }
    }
}
