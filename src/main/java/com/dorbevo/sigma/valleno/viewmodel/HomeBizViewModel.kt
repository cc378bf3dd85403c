package com.dorbevo.sigma.valleno.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.toFlow
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import app.log.AppLog
import app.shoes.net.MemoryGenerateApiHolder
import app.shoes.net.ShoesListReq
import storage.CacheHolder
import app.home.viewmodel.ScreenshotCheckWorker
import app.school.TaskViewModel
import app.school.SchoolViewModel

class HomeBizViewModel : ViewModel() {

    val apiHolder = MemoryGenerateApiHolder()
    val cacheHolder = CacheHolder()
    // The run-game API (school info) that UserSchoolInfoFetcher reads.
    val gameRepository = TaskViewModel()
    // The school API that HomeActivity's school-activity fetch (getSchoolMatchInfo) reads.
    val schoolRepository = SchoolViewModel()

    /**
     * Keeps one event and drops the oldest when a new one arrives.
     */
    val needScreenshot = MutableSharedFlow<Boolean>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    // Asks the server whether the map cover screenshot is needed; the answer is emitted on needScreenshot.
    suspend fun checkCoverGeneration() = ScreenshotCheckWorker(this).checkScreenshotNeeded()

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
