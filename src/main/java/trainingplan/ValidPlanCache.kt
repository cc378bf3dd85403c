/*
 * Keeps a small per-account snapshot of the active training plan's status and start and end dates
 * in a key-value store. On first access it starts collecting plan events on an IO scope and hands
 * them to PlanEventListener, which calls refreshAsync or clearSnapshot. A refresh queries for an
 * active plan, fetches that plan's detail and writes the snapshot as JSON under CACHE_ID. A failed
 * request or missing field ends the refresh early and leaves the stored value as it was. A reply
 * with no active plan clears the stored value.
 */
package trainingplan

import app.account3.AccountManager
import app.data.weather.TrainingPlanApiProvider
import app.data.weather.TrainingPlanDetail2Request
import app.log.AppLog
import app.network.toFlow
import app.storage.KeyValueStore
import app.trainingplan.TrainingPlanEventBus
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 缓存有效训练计划的极简快照（状态与起止日期）：
 * 计划更新时刷新，计划删除时清除。
 */
object ValidPlanCache {
    private const val TAG = "ValidPlanCache"
    const val CACHE_ID = "valid_plan_cache_v1"
    val activeStatuses = setOf(2, 3, 4)
    /**
     * SupervisorJob keeps one failing launch from cancelling the scope and the event collection
     * running in it.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    val gson: Gson = Gson()

    /**
     * Runs once, when the object is first referenced, so events are observed only from then on.
     */
    init {
        // 订阅训练计划事件
        scope.launch {
            TrainingPlanEventBus.events.collect(PlanEventListener)
        }
    }

    @JvmStatic
    fun refreshAsync() {
        // The login check lives only here, so refreshSnapshot called directly skips it.
        if (!AccountManager.isLoggedIn()) {
            AppLog.logInfo(TAG, "refreshAsync skip: not login")
            return
        }
        scope.launch {
            refreshSnapshot()
        }
    }

    suspend fun refreshSnapshot() {
        val queryResponse = runCatching {
            // catch {} swallows flow errors and leaves an empty flow, so first() throws;
            // runCatching turns that into null and the refresh returns.
            TrainingPlanApiProvider.getApi().queryActivePlan().toFlow().catch { }.first()
        }.getOrNull() ?: return

        val queryResult = queryResponse.data ?: return
        if (!queryResult.hasActivePlan) {
            AppLog.logInfo(TAG, "refresh: no active plan, clear cache")
            clearSnapshot()
            return
        }

        val goalGroupId = queryResult.activePlan?.goalGroupId
        if (goalGroupId.isNullOrEmpty()) {
            AppLog.logWarn(TAG, "refresh: hasActivePlan but goalGroupId empty, abort")
            return
        }

        val detail = runCatching {
            TrainingPlanApiProvider.getApi()
                .getTrainingPlanDetail2(
                    TrainingPlanDetail2Request(
                        goalGroupId = goalGroupId,
                        difficulty = 1,
                        geoLocation = null,
                    )
                )
                .toFlow()
                .catch { }
                .first()
        }.getOrNull() ?: return

        val planData = detail.data?.plan ?: run {
            AppLog.logWarn(TAG, "refresh: detail plan null, skip persist")
            return
        }

        val startDate = planData.startDate
        val endDate = planData.endDate
        val planStatus = planData.planStatus
        // All three fields are required, so a plan missing any one of them keeps the previous
        // snapshot.
        if (startDate.isNullOrEmpty() || endDate.isNullOrEmpty() || planStatus == null) {
            AppLog.logWarn(TAG, "refresh: incomplete fields, skip. status=$planStatus start=$startDate end=$endDate")
            return
        }

        val snapshot = Snapshot(
            startDate = startDate,
            endDate = endDate,
            planStatus = planStatus,
        )

        // The store is created per account cache key, and when that key is empty nothing is
        // written.
        AccountManager.getCacheKey().takeIf { it.isNotEmpty() }?.let { userId ->
            KeyValueStore.create(userId).putString(CACHE_ID, gson.toJson(snapshot))
        }
        AppLog.logInfo(TAG, "refresh saved snapshot=$snapshot")
    }

    fun clearSnapshot() {
        // Like the write path, this does nothing when the account cache key is empty.
        AccountManager.getCacheKey().takeIf { it.isNotEmpty() }?.let { userId ->
            KeyValueStore.create(userId).remove(CACHE_ID)
        }
    }

    /**
     * Explicit serialized names fix the JSON keys that gson writes for the stored snapshot.
     */
    data class Snapshot(
        @SerializedName("planStatus")
        val planStatus: Int? = null,
        @SerializedName("startDate")
        val startDate: String? = null,
        @SerializedName("endDate")
        val endDate: String? = null,
    )
}
