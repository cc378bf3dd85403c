/*
 * A Mavericks view model for the data import page. It seeds state from the app list cached as JSON
 * in KeyValueStore and loads app statuses, sync statuses and pages of sport note records through
 * repository.connectAuthApi, storing each result in an Async field of the state. Long-link
 * messages reach messageListener, which updates per-app sync counts and drives refreshRunnable, a
 * 30-second loop posted on the main-looper Handler. The listener, the runnable and the page share
 * the atomic flags newDataPending, syncCompleted, refreshRunning, isAtTop, isScrolling and
 * pendingScrollAction. onCleared removes the listener key and any posted tick.
 */
package com.dorbevo.sigma.connect.viewmodel

import android.os.Handler
import android.os.Looper
import app.account3.AccountManager
import com.dorbevo.sigma.connect.repo.bean.dto.ConnectResultStatus
import feature.connect.ConnectAuthProvider
import app.connect3.SelsaRixRequest
import app.connect3.SyncStatusRequest
import app.connect3.UpdateNoteGroupRequest
import app.chat.support.ChatStateMapper
import app.data.dto.DeleteSelsaRixDto
import app.connect2.ImportStateLambda
import app.connect2.reconcileSamsungHealthCrossDeviceBinding
import app.download5.SwitchCallback
import app.health.api.HealthClient
import app.health.model.AppGroup
import app.health.model.TitleBean
import app.health.read.SamsungHealthDataSourceImpl
import app.dispatch3.AudioPlayer
import app.log.AppLog
import app.longlink.event.LongLinkHub
import app.connect2.DataImportMatcher
import app.meta.ConnectStateCache
import app.animation4.ActionDispatcher
import app.dispatch.ActionDispatcher as StateReducer
import app.sort.AppListSorter
import app.resources.LanguageManager
import app.room.ConnectionRepository
import app.storage.KeyValueStore
import mvi.AgeSettingStore
import com.airbnb.mvrx.ViewModelContext
import com.airbnb.mvrx.MavericksViewModelFactory as ViewModelFactory
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dorbevo.sigma.connect.R
import com.dorbevo.sigma.connect.repo.bean.dto.AppStatusDto
import com.dorbevo.sigma.connect.repo.bean.vo.AppVo
import com.dorbevo.sigma.connect.samsung.storage.SamsungHealthSyncDatabase
import com.dorbevo.sigma.connect.samsung.sync.SamsungRunReceiptInvalidator
import com.dorbevo.sigma.connect.samsung.ui.SamsungHealthConnectionPolicy
import com.dorbevo.sigma.connect.state.DataImportState
import com.lorvodex.utils.XYUtilsCenter
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import app.trainingplan.ui.ActionHandler
import kotlinx.coroutines.flow.onEach

class DataImportViewModel(
    initialState: DataImportState,
    val repository: ConnectAuthProvider,
    val samsungHelper: SamsungHealthConnectionPolicy,
    val deviceStore: HealthClient,
    private val samsungSyncManager: SamsungRunReceiptInvalidator,
) : AgeSettingStore<DataImportState>(initialState) {
    /**
     * * TAG
     */
    @JvmField val logTag = DataImportViewModel::class.simpleName

    /**
     * * 当前正在删除的笔记记录
     * */
    val pendingDeletion = AtomicReference<NoteDetailDeletionContext?>()

    /**
     * * 长链通知监听
     */
    val listenerKey = "dataImportFragment"
    /**
     * Every message first updates the sync count of its app in the state (matched by type),
     * then drives the 30-second loop. A status of 20 ends the loop. Any other status marks new
     * data as pending and starts the loop if it is idle.
     */
    val messageListener = object : LongLinkHub.EventListener2 {
        override fun onMessageReceived(status: ConnectResultStatus) {
            // Only entries whose type equals status.thirdDataType get the new status and synCount,
            // and the others are kept as they are; for example, a message with thirdDataType 12
            // changes only the type-12 app. A null connectApps stays null.
            dispatch { copy(connectApps = connectApps?.let { group -> group.copy(healthApps = group.healthApps.map { if (it.type == status.thirdDataType) it.copy(status = status.status, synCount = status.synCount) else it }) }) }
            AppLog.logInfo(logTag, "longMessageListener：收到长链通知,更新同步计数状态-${status}")
            val msgStatusCode = status.status
            // status=20 表示数据同步完成，此时应该停止30秒循环任务
            if (msgStatusCode != null && msgStatusCode == 20) {
                // newDataPending is set first so the immediate run below takes the refresh branch.
                // That run's scheduleNextRefresh then sees syncCompleted and clears refreshRunning
                // instead of posting again. It runs even if the loop was idle.
                AppLog.logInfo(logTag, "数据同步完成(status=20)，立即执行最后一次刷新并结束循环")
                syncCompleted.set(true)
                newDataPending.set(true)
                // 移除当前的延迟任务，立即执行一次最终刷新
                mainHandler.removeCallbacks(refreshRunnable)
                refreshRunnable.run()
            } else {
                // 表示数据同步中，标记有新数据待同步
                AppLog.logInfo(logTag, "数据同步中(status=${status.status})，标记有新数据待30秒循环处理")
                newDataPending.set(true)

                // 如果30秒循环任务未运行，启动它
                if (!refreshRunning.get()) {
                    // The get() above is only a fast check. Two messages can both pass it, but
                    // getAndSet lets only the caller that flips false to true start the loop.
                    val alreadyRunning = refreshRunning.getAndSet(true)
                    if (alreadyRunning) {
                        AppLog.logInfo(logTag, "30秒循环任务已在运行，跳过重复启动")
                    } else {
                        // This must come before the run below, because that run's
                        // scheduleNextRefresh reads the flag to decide whether to post the next
                        // tick.
                        syncCompleted.set(false)
                        // 移除所有待执行的任务，重新启动
                        mainHandler.removeCallbacks(refreshRunnable)
                        // 立即执行一次，然后开始30秒间隔循环
                        refreshRunnable.run()
                        AppLog.logInfo(logTag, "30秒循环任务已启动")
                    }
                }
            }
        }
    }

    // 待同步的数据状态，用于标记是否有新数据，且该数据未被主动刷到页面上
    @JvmField val newDataPending = AtomicBoolean(false)

    // 同步已完成标志，当status=20时设置为true，结束30秒循环任务
    private val syncCompleted = AtomicBoolean(false)

    // 主线程Handler，用于延迟/定时执行
    private val mainHandler = Handler(Looper.getMainLooper())

    // 用于标记30秒循环任务是否正在运行，避免重复启动
    private val refreshRunning = AtomicBoolean(false)

    // 用户当前是否在列表顶部
    val isAtTop = AtomicBoolean(true)

    // 用户是否正在滑动
    val isScrolling = AtomicBoolean(false)

    // 用于标记滑动停止后需要执行刷新操作，当在页面有新数据且用户正在滑动的时候，不显示刷新提醒弹窗
    val pendingScrollAction = AtomicBoolean(false)

    override fun onCleared() {
        // 停止长链通知监听
        LongLinkHub.removeListener(listenerKey)
        // 停止30秒循环任务
        mainHandler.removeCallbacks(refreshRunnable)
        // With both flags cleared, the loop is idle.
        newDataPending.getAndSet(false)
        refreshRunning.set(false)
        AppLog.logDebug(logTag, "30秒循环任务已停止")
        super.onCleared()
    }

    /**
     * 30秒间隔刷新任务
     * 如果有新数据待同步则：
     * - 用户无滑动且在页面顶部：直接执行更新页面动作
     * - 用户无滑动且不在页面顶部：显示弹窗提醒
     * - 用户正在滑动：不显示弹窗，只设置 pendingScrollAction
     * 如果status=20(数据同步完成)，则结束循环任务
     */
    private val refreshRunnable = object : Runnable {
        // Example: a status-5 message at t=0 finds the loop idle and runs it at once. Messages at
        // t=10 s and t=20 s only set newDataPending, so the tick at t=30 s does a single refresh
        // for both.
        override fun run() {
            // 只有当有新数据待同步时才执行刷新操作
            val hadPendingData = newDataPending.getAndSet(false)
            if (hadPendingData) {
                val atTop = isAtTop.get()
                val scrolling = isScrolling.get()
                AppLog.logInfo(logTag, "refreshRunnable: 有新数据待同步, isAtTop=$atTop, isScrolling=$scrolling")

                if (!scrolling && atTop) {
                    // 用户无滑动且在页面顶部：直接执行更新页面动作
                    AppLog.logInfo(logTag, "refreshRunnable: 无滑动且在顶部，执行刷新")
                    // The refresh runs inside a viewModelScope coroutine instead of inline in
                    // run().
                    viewModelScope.launch { refreshPageData() }
                } else if (!scrolling && !atTop) {
                    // 用户无滑动且不在页面顶部：显示弹窗提醒
                    AppLog.logInfo(logTag, "refreshRunnable: 无滑动且不在顶部，显示弹窗")
                    dispatch(ActionDispatcher(20))
                } else {
                    // 用户正在滑动：不打扰用户，设置 pendingScrollAction
                    AppLog.logInfo(logTag, "refreshRunnable: 用户正在滑动，设置 pendingScrollAction 等待滑动停止")
                    // This class only sets pendingScrollAction and never reads or clears it.
                    pendingScrollAction.set(true)
                }
            } else {
                AppLog.logInfo(logTag, "refreshRunnable: 无新数据待同步，跳过本次刷新")
            }
            // This runs on both branches, so ticks go on every 30 s even without pending data
            // until syncCompleted is set.
            scheduleNextRefresh()
        }

        /**
         * 调度下次刷新
         */
        private fun scheduleNextRefresh() {
            if (!syncCompleted.get()) {
                // The same runnable object is reposted after 30000 ms, so
                // removeCallbacks(refreshRunnable) elsewhere cancels exactly this post.
                mainHandler.postDelayed(this, 30000)
            } else {
                AppLog.logInfo(logTag, "数据同步完成，结束循环任务")
                // Clearing refreshRunning lets a later non-20 message start the loop again.
                // syncCompleted is cleared when such a message restarts the loop, so the restarted
                // loop keeps ticking.
                refreshRunning.set(false)
            }
        }
    }

    /** setState and withState for the reducers and readers that run outside this class. */
    fun updateState(reducer: DataImportState.() -> DataImportState) = setState(reducer)
    fun withStateQueued(block: (DataImportState) -> Unit) = withState(block)

    /**
     * * 删除运动日记
     * */
    fun deleteSelsaRixLocal(deleteItem: DeleteSelsaRixDto?) {
        // A null item or a null noteId does nothing.
        deleteItem?.noteId?.let {
            AppLog.logInfo(logTag, "deleteSelsaRixLocal: noteId = $it")
            // The note id goes into a DataImportMatcher, and the built lambda is applied to the
            // current state.
            withState { state -> ImportStateLambda(0, this, DataImportMatcher(0, it), StateReducer(15))(state) }
        }
    }

    /**
     * For a null or empty list, nothing is built or cached, but the sync status request at the end is
     * still sent.
     */
    fun handleAppStatuses(appStatuses: List<AppStatusDto>?) {
        // 遍历程序状态列表
        if (!appStatuses.isNullOrEmpty()) {
            val appVoList = mutableListOf<AppVo>()
            val appVoListTemp = mutableListOf<AppVo>()
            for (appStatus in appStatuses) {
                // Each DTO is mapped in the order received, always with -1 in the second position.
                val appVo = AppVo(
                    appStatus.name,
                    -1,
                    appStatus.type,
                    appStatus.connected,
                    appStatus.iconUrl,
                    appStatus.enable,
                    appStatus.guideTxt,
                    appStatus.warnMsg
                )
                appVoListTemp.add(appVo)
                appVoList.add(appVo)
            }
            // The sorted list, not appVoList, is what gets dispatched and cached.
            val filteredAppVoList = AppListSorter.sortForUser(AccountManager.getUserId2(), appVoList)
            val connectedApp =
                filteredAppVoList.find { it.isConnect == true }

            // simpleData is true when at least one app in the sorted list is connected.
            val simpleData = connectedApp != null
            dispatch(ChatStateMapper(1, simpleData, filteredAppVoList))

            // Only a non-empty list overwrites the cache, so otherwise the previous JSON stays for
            // initialState to read.
            if (filteredAppVoList.isNotEmpty()) {
                AppLog.logInfo(logTag, "保存：${filteredAppVoList.size} 条数据。")
                KeyValueStore.create("key_health_info")
                    .putString("health_apps_info", Gson().toJson(filteredAppVoList))
            }
            // 查找 type=12 的应用，判断其是否已连接
            val gaochiAppVo =
                appVoList.find { it.type == 12 }
            // The lookup uses the first type-12 entry of the unsorted list. Reconciliation runs
            // only if that app is connected.
            if (gaochiAppVo?.isConnect == true) {
                val accountUserId =
                    AccountManager.getUserId2()
                // With a blank user id, reconciliation is skipped.
                if (!accountUserId.isBlank()) {
                    viewModelScope.launch { reconcileSamsungHealthCrossDeviceBinding(this@DataImportViewModel, accountUserId) }
                }
            }
        }

        withState { AudioPlayer(this, 20)(it) }
    }

    /**
     * 加载下一页运动日记，从 nextCursorIndex 开始；currentDataSource 为 -1 时不按来源过滤
     */
    fun getSelsaRixListAsync() = withState { state ->
        val sources = if (state.currentDataSource == -1) null else listOf(state.currentDataSource)
        // Example: currentDataSource 12 sends sourceList [12]. Only successful responses reach the
        // list; a failed one is still recorded in selsaRixAsync through execute.
        val request = SelsaRixRequest(cursorIndex = state.nextCursorIndex, sourceList = sources)
        // Each page's records join the list by month (ActionHandler 3), with the next page's cursor.
        repository.connectAuthApi.fetchSelsaRix(request)
            .onEach { r -> if (r.success) withState { ActionHandler(3, r.data, this).invoke(it) } }
            .execute { copy(selsaRixAsync = it) }
    }

    /**
     * 从第一页重新加载运动日记
     */
    fun refreshSelsaRix() = withState { state ->
        val sources = if (state.currentDataSource == -1) null else listOf(state.currentDataSource)
        // Cursor "0" restarts paging. The old list is emptied only inside the success branch, so a
        // failed refresh leaves it in place.
        val request = SelsaRixRequest(cursorIndex = "0", sourceList = sources)
        // The first page replaces the list.
        repository.connectAuthApi.fetchSelsaRix(request)
            .onEach { r -> if (r.success) withState { ActionHandler(3, r.data, this).invoke(it.copy(selsaRixList = emptyList())) } }
            .execute { copy(refreshSelsaRixAsync = it) }
    }

    /**
     * 获取所有可连接程序的状态
     */
    fun getAllAppsAsync() {
        // The result is kept only as allAppsAsync.
        repository.connectAuthApi.getAppStatus().execute { copy(allAppsAsync = it) }
    }

    /**
     * 获取所有数据源的同步状态
     */
    fun getSyncStatusAsync() {
        // needAll = true asks for every source at once.
        repository.connectAuthApi.requestSyncStatus(SyncStatusRequest(needAll = true)).execute { copy(syncStatusAsync = it) }
    }

    /**
     * 刷新页面数据
     */
    fun refreshPageData() {
        AppLog.logInfo(logTag, "refreshPageData: 开始刷新页面数据")
        // getAllAppsAsync and refreshSelsaRix only start their requests, with results arriving
        // later through execute. So the call after them runs before those results are in state.
        dispatch(StateReducer(14))
        getAllAppsAsync()
        refreshSelsaRix()
        withState { SwitchCallback(this, 13)(it) }
    }

    /**
     * 更新笔记分组
     */
    fun updateNoteGroup(
        noteId: String = "",
        noteGroup: String = ""
    ) {
        AppLog.logInfo(logTag, "updateNoteGroup request update note group")
        val updateNoteGroupRequest = UpdateNoteGroupRequest(noteId, noteGroup)
        // The empty-string defaults are sent as they are. The request runs on Dispatchers.IO and
        // its result goes to updateNoteGroupAsync.
        repository.connectAuthApi.updateNoteGroup(updateNoteGroupRequest)
            .execute(Dispatchers.IO) { copy(updateNoteGroupAsync = it) }
    }

    /**
     * 运动笔记删除后，使三星健康上传回执失效
     */
    suspend fun invalidateSamsungUploadReceipt(
        accountUserId: String,
        noteId: String?,
        sourceValue: Int?
    ) {
        // Nothing happens unless the source is 12 and both ids are non-blank.
        if (sourceValue == 12 &&
            !accountUserId.isBlank() &&
            !noteId.isNullOrBlank()
        ) {
            try {
                samsungSyncManager.onNoteDeleted(accountUserId, noteId)
            } catch (e: CancellationException) {
                // Cancellation is rethrown so the caller's coroutine still cancels instead of
                // logging it as a failure.
                throw e
            } catch (e: Exception) {
                // Any other failure is logged and swallowed, so the caller's deletion flow carries
                // on.
                AppLog.logError(
                    logTag,
                    "Sport note deleted, but Samsung upload receipt invalidation failed, userId=$accountUserId, noteId=$noteId",
                    e,
                )
            }
        }
    }

    companion object :
        ViewModelFactory<DataImportViewModel, DataImportState> {
        override fun create(
            viewModelContext: ViewModelContext,
            state: DataImportState,
        ): DataImportViewModel {
            // Dependencies are built from the application context, not from viewModelContext.
            val context = XYUtilsCenter.getApplication().applicationContext
            val auth = ConnectAuthProvider()
            val samsungHealthHelper = SamsungHealthConnectionPolicy.Factory.create(context)
            val deviceStore = SamsungHealthDataSourceImpl(context)
            val samsungSyncManager = SamsungRunReceiptInvalidator(
                ConnectionRepository(SamsungHealthSyncDatabase.getDatabase(context).syncDao())
            )
            return DataImportViewModel(
                state,
                auth,
                samsungHealthHelper,
                deviceStore,
                samsungSyncManager,
            )
        }

        override fun initialState(viewModelContext: ViewModelContext): DataImportState {
            var json: String? = KeyValueStore.create("key_health_info").getString("health_apps_info", "")
            // An empty stored string becomes null, so both a missing and an empty cache give an
            // empty list.
            if (json.isNullOrEmpty()) {
                json = null
            }
            val apps: List<AppVo> = if (json == null) {
                emptyList()
            } else {
                try {
                    // Malformed JSON goes to the catch below, which logs it and starts with an
                    // empty list.
                    Gson().fromJson(json, object : TypeToken<List<AppVo>>() {}.type)
                } catch (e: Exception) {
                    AppLog.logError(ConnectStateCache.TAG, e.message, e)
                    emptyList()
                }
            }
            AppLog.logInfo("DataImportViewModel", "加载：${apps.size} 条数据。")
            // The first state has the localized title and whatever apps were cached.
            return DataImportState(
                AppGroup(
                    TitleBean(LanguageManager.getLocalizedString(R.string.dataSync_linkWatchSyncData)),
                    apps
                )
            )
        }
    }

    /**
     * * 笔记删除上下文
     * */
    data class NoteDetailDeletionContext(
        val userId: String,
        val noteId: String,
        val source: Int?,
        val refreshGroup: Boolean,
    )
}
