/*
 * Exposes native entry points that the React Native side calls by name and answers later through a
 * ResultListener2. One path turns a list of notes without covers into page arguments, drops notes
 * already in GlobalScreenshotTaskManager.processedNoteIds, keeps the newest
 * ScreenshotTaskManager.initialLoad of them and queues them for screenshots. The other parses a
 * year and month, parks its callback in pendingCallback and posts the report work to the main
 * thread. ensureFragmentContainer gives an activity a full-size container view for fragments.
 */
package app.bridge5

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import app.horizon.result.BridgeBase
import app.horizon.result.NativeResult
import app.callback.DispatchRunnable
import app.log.AppLog
import app.monthlyreport.MonthlyReportArgs
import app.monthlyreport.MonthlyReportFromRN
import app.race.ListNoCoverFromRN
import com.blankj.utilcode.util.GsonUtils
import com.sellafen.slytherin.biz_common.router.args.ValleNoPageArgs
import com.google.gson.reflect.TypeToken
import com.dorbevo.sigma.valleno.GlobalScreenshotTaskManager
import com.dorbevo.sigma.valleno.PersonTrackValleNoFragment
import com.dorbevo.sigma.valleno.ScreenshotTaskManager
import app.horizon.result.ResultListener2

/**
 * 拍快照桥接类
 * 用于处理RN端调用的拍快照相关功能
 */
class NativeTakeSnapBridge : BridgeBase() {
    
    val tag = "NativeTakeSnapBridge"
    
    // 存储当前等待的回调
    @JvmField
    var pendingCallback: ResultListener2? = null
    
    override fun getHandlers(): Map<String, Function1<HashMap<String, Any>, NativeResult>> {
        // 目前没有需要同步处理的方法
        return emptyMap()
    }
    
    override fun getAsyncHandlers(): Map<String, Function2<HashMap<String, Any>, ResultListener2, Unit>> {
        // Keys are the method names the RN side sends; each handler must answer the listener
        // itself, and in listGoAppTakeMapSnapShot every return path calls it exactly once.
        return mapOf(
            "listGoAppTakeMapSnapShot" to ::listGoAppTakeMapSnapShot,
            "monthlyReportImage" to ::monthlyReportImage,
        )
    }

    private fun listGoAppTakeMapSnapShot(args: HashMap<String, Any>, callback: ResultListener2) {
        // A null or empty argument map ends the call here, answered as lacking arguments.
        if (args.isNullOrEmpty()) {
            AppLog.logDebug(tag, "listGoAppTakeMapSnapShot args is empty")
            callback.onResult(NativeResult.Factory.failure(-12001, null))
            return
        }
        
        AppLog.logDebug(tag, "noCoverList args is OK")
        
        // 反序列化noteNoCoverList
        val noteNoCoverList = (args["noCoverList"] as? List<*>)?.let { listData ->
            val type = object : TypeToken<List<ListNoCoverFromRN>>() {}.type
            // The bridge passes noCoverList as untyped maps. Serialising it and parsing it back
            // with the TypeToken turns the entries into typed ListNoCoverFromRN objects. If the
            // key is missing or is not a list, the result is null.
            val json = GsonUtils.toJson(listData)
            GsonUtils.getGson().fromJson<List<ListNoCoverFromRN>>(json, type)
        }
        
        // This check catches only a list that is present but empty. A null list falls through and
        // stops at the valleNoPageArgsList check below.
        if (noteNoCoverList != null && noteNoCoverList.isEmpty()) {
            AppLog.logDebug(tag, "listGoAppTakeMapSnapShot noteNoCoverList is empty")
            // An empty list is not an error: it gets success with no data and nothing is queued.
            callback.onResult(NativeResult.Factory.success(null))
            return
        }
        
        // 先过滤掉已处理过的noteId，避免重复处理
        val filteredList = noteNoCoverList?.filter { params ->
            val noteId = params.noteId
            // Entries without a noteId are always kept, since there is no key to look up. Example:
            // five entries a to e where b and d are already in processedNoteIds leaves a, c and e.
            noteId == null || !GlobalScreenshotTaskManager.processedNoteIds.containsKey(noteId)
        }
        
        AppLog.logDebug(tag, "过滤重复noteId: 原始数量=${noteNoCoverList?.size}, 过滤后数量=${filteredList?.size}, 已处理总数=${GlobalScreenshotTaskManager.processedNoteIds.size}")
        
        if (filteredList != null && filteredList.isEmpty()) {
            AppLog.logDebug(tag, "listGoAppTakeMapSnapShot 过滤后列表为空，所有noteId都已处理")
            callback.onResult(NativeResult.Factory.success(null))
            return
        }
        
        // 排序并限制数量
        val sortedList = filteredList?.sortedWith(
            compareByDescending(ListNoCoverFromRN::createTime)
        )
        
        // Filtering runs before this cut, so already processed notes never take up one of the
        // initialLoad slots; a list shorter than the limit is kept whole, newest createTime first.
        val limitedSortedList = sortedList?.take(ScreenshotTaskManager.initialLoad)

        AppLog.logDebug(tag, "listGoAppTakeMapSnapShot 原始数量: ${noteNoCoverList?.size}, 过滤后数量: ${filteredList?.size}, 排序限制后数量: ${limitedSortedList?.size}")
        
        // 获取ghostMapPageArgsList
        val valleNoPageArgsList: List<ValleNoPageArgs> = limitedSortedList?.map { listData ->
            ValleNoPageArgs(
                noteId = listData.noteId,
                startTime = listData.createTime,
                source = "4",
                sportSource = listData.source ?: -1,  // 使用实际的source字段
                scene = listData.scene ?: "list_compensate"  // 使用实际的scene字段
            )
        } ?: emptyList()
        
        // When noCoverList was absent or not a list, every step above stays null and the list
        // falls back to empty, so that case ends here.
        if (valleNoPageArgsList.isEmpty()) {
            AppLog.logDebug(tag, "listGoAppTakeMapSnapShot valleNoPageArgsList is empty")
            callback.onResult(NativeResult.Factory.failure(-12001, null))
            return
        }
        
        // 检查MPA_TAKE_COUNT是否还有剩余次数
        if (!PersonTrackValleNoFragment.hasRemainingQuota()) {
            AppLog.logDebug(tag, "MPA_TAKE_COUNT已用完，不再创建PersonTrackValleNoFragment")
            // The quota is checked once for the whole batch, after the arguments are built, and a
            // failure queues none of them.
            callback.onResult(NativeResult.Factory.failure(-1, null))
            return
        }
        
        // 将任务加入到管理器队列中，统一处理
        GlobalScreenshotTaskManager.enqueueEvents("RN双列表", valleNoPageArgsList)
        // Success only means the batch was queued; it does not wait for any screenshot.
        callback.onResult(NativeResult.Factory.success(null))
        
    }
    
    private fun monthlyReportImage(args: HashMap<String, Any>, callback: ResultListener2) {
        try {
            // 将参数转换为 MonthlyReportFromRN
            val jsonArgs = GsonUtils.toJson(args)
            // Going through JSON maps the untyped bridge map onto MonthlyReportFromRN fields; a
            // parse error is thrown and reported by the catch below.
            val monthlyReportArgs = GsonUtils.fromJson(jsonArgs, MonthlyReportFromRN::class.java)
            // 验证关键参数
            if (monthlyReportArgs.year == null || monthlyReportArgs.month == null) {
                callback.onResult(NativeResult.Factory.failure(-1, "年份和月份参数不能为空"))
                return
            }
            val xargs = MonthlyReportArgs(
                year = monthlyReportArgs.year,
                month = monthlyReportArgs.month,
            )

            // 上一个请求尚未完成时，新请求会替换它（旧 Fragment 被移除），先回复旧回调失败，避免其永远等待
            this.pendingCallback?.onResult(NativeResult.Factory.failure(-1, "月度报告已被新的请求替换"))

            // 保存当前回调
            this.pendingCallback = callback

            // 确保在主线程中执行UI操作
            // 创建月度报告 Fragment（MonthlyReportFragment，回调经 MonthlyReportShotCallback 交给 pendingCallback）
            Handler(Looper.getMainLooper()).post(DispatchRunnable(10, this, xargs))

        } catch (e: Exception) {
            AppLog.logError(tag, "monthlyReportImage error: ${e.toString()}")
            // Errors from parsing or posting are reported to the caller's callback with the
            // exception message.
            callback.onResult(NativeResult.Factory.failure(-1, "处理月度报告时发生错误: ${e.message}"))
        }
    }

    /**
     * 确保存在用于Fragment操作的容器
     */
    fun ensureFragmentContainer(activity: FragmentActivity) {
        try {
            val rootContentView = activity.findViewById<ViewGroup>(android.R.id.content)
            // 检查是否已经存在Fragment容器
            val existingContainer = rootContentView.findViewById<FrameLayout>(com.dorbevo.sigma.R.id.rn_fragment_container)
            if (existingContainer == null) {
                    // 在内容根视图的最底层插入一个FrameLayout
                    val fragmentContainer = FrameLayout(activity).apply {
                        id = com.dorbevo.sigma.R.id.rn_fragment_container
                        layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                        visibility = View.VISIBLE
                    }
                    // Index 0 puts the container first among the content view's children, so views
                    // added to it are drawn beneath the others.
                    rootContentView.addView(fragmentContainer, 0)

                    AppLog.logDebug(tag, "为RN页面创建了隐藏的Fragment容器（底层）")
            }
        } catch (e: Exception) {
            AppLog.logError(tag, "创建Fragment容器失败: ${e.message}")
            // The exception is rethrown after logging so the caller still sees the failure.
            throw e
        }
    }
}
