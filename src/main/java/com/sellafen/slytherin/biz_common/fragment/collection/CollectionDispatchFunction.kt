/*
 * Provides one function object whose kind picks the work done on its single argument, so screens
 * can pass it as a callback, reducer or predicate. Side-effect branches return Unit, state
 * branches return a modified copy of the given state, predicate branches return Boolean, and
 * branches 8, 14, 15 and 16 return a string, an id, a localized string or a list. Kinds beyond 28
 * all treat the argument as a Throwable.
 */
package com.sellafen.slytherin.biz_common.fragment.collection

import android.view.View
import androidx.activity.OnBackPressedCallback
import app.batman.PushManager
import app.batman.RegTokenTask
import com.dorbevo.sigma.connect.repo.bean.dto.ConnectResultStatus
import app.dispatch3.PermissionGuideState
import app.download7.CrossPlatformEventBridge
import app.zalnoren.proto.EventType
import app.log.AppLog
import app.registry.ObjectRegistry
import app.resources.LanguageManager
import app.jalvenor.JalveNorItem
import app.task3.CaptureTask
import app.threadpool3.ThreadPoolManager
import threadpool.ThreadPools
import app.threads.GsonProvider
import app.tracking.TrackEvent2
import app.tracking.TrackerFactory
import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.Success
import com.google.gson.reflect.TypeToken
import com.dorbevo.sigma.account.state.StepThreeState
import com.dorbevo.sigma.connect.state.CommonConnectState
import com.dorbevo.sigma.connect.state.DataImportState
import com.dorbevo.sigma.connect.state.GarminConnectState
import com.dorbevo.sigma.route.state.LordeVioState
import com.dorbevo.sigma.run.diary.state.CallaRenNewState
import com.dorbevo.sigma.run.pk.state.SchoolDailyRankingState
import com.dorbevo.sigma.run.pk.state.SchoolUserRankingState
import com.dorbevo.sigma.run.recovery.runtime.RecoveryResult
import com.dorbevo.sigma.run.rungame.state.SchoolLuckyHomeState
import com.dorbevo.sigma.run.rungame.state.SchoolMateStatusState
import com.lorvodex.rn.bridge.business.CrossPlatformEvent
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import push.PushState
import run.recovery.ApplicationRunActiveRecovery
import run.recovery.ColdEntryEvidenceWriter
import run.recovery.store.BatchState
import run.recovery.store.RoomRunRecoveryStore
import run.recovery.store.RunCadenceBatch
import task4.TaskPriority
import track.model.LoadStatus

// Single-argument callbacks of several screens, selected by [kind].
class CollectionDispatchFunction(
  val kind: Int,
) : (Any?) -> Any? {
  /**
   * Every branch except 25 casts value unconditionally, so an argument of the wrong type throws
   * ClassCastException.
   */
  override fun invoke(value: Any?): Any? = when (kind) {
    // Kinds 0, 3, 4, 6 and 20 only check the argument's type by casting and return Unit.
    0 -> (value as Int).let { Unit }
    // Kinds 1 and 2 return the same builder unchanged.
    1 -> value as TrackEvent2.Builder
    2 -> value as TrackEvent2.Builder
    3 -> (value as Double).let { Unit }
    4 -> (value as StepThreeState).let { Unit }
    5 -> (value as View).let {
      // The view itself is unused; only a new CaptureTask is posted.
      ObjectRegistry.post(CaptureTask())
      Unit
    }
    6 -> (value as Int).let { Unit }
    7 -> (value as GarminConnectState).let { state ->
      TrackerFactory.getTracker().track(
        TrackEvent2.Builder().apply {
          eventId = 95160
          pageName = "usercenter_link_health_app_detail"
          eventName = "usercenter_data_authorization_back_ck"
          eventType = EventType.CLICK
          // The popup_source value depends on the state's type: type 2 gives 1, 4 gives 3, 5 gives
          // 2, and any other type gives 4.
          addParam(
            when (state.type) {
              2 -> 1
              4 -> 3
              5 -> 2
              else -> 4
            },
            "popup_source",
          )
        },
      )
      Unit
    }
    // Masking with 0xff removes sign extension: byte -1 becomes 255 and formats as "ff", and byte
    // 10 formats as "0a".
    8 -> String.format("%02x", (value as Byte).toInt() and 0xff)
    9 -> (value as CommonConnectState).let { state ->
      val status = ConnectResultStatus(status = 25, synCount = -1, thirdDataType = state.type)
      // The status is serialized with plain Gson and sent across the bridge as a
      // "snitch_sync_status" event.
      val json = GsonProvider.plainGson.toJson(status, object : TypeToken<ConnectResultStatus>() {}.type)
      CrossPlatformEventBridge.dispatchEvent(CrossPlatformEvent("snitch_sync_status", json))
      Unit
    }
    // Kinds 10 and 11 are identical and only clear the loading flag.
    10 -> (value as CommonConnectState).copy(isLoading = false)
    11 -> (value as CommonConnectState).copy(isLoading = false)
    12 -> (value as DataImportState).copy(showNewDataToast = false)
    13 -> (value as PermissionGuideState).let { status ->
      when (status) {
        is PermissionGuideState.DismissedState -> {
          AppLog.logDebug("pushManager", "registerTokenByLogin")
          PushManager.registerPushInfoAsync(true, false)
        }
        is PermissionGuideState.ShownState, is PermissionGuideState.IdleState -> {
          // In the shown or idle state, RegTokenTask runs on the background pool only if push is
          // already registered; other states do nothing.
          if (PushState.registered) {
            AppLog.logDebug("pushManager", "unRegisterToken")
            ThreadPoolManager.execute(ThreadPools.background, RegTokenTask(), TaskPriority.NORMAL, true)
          }
        }
        else -> Unit
      }
      Unit
    }
    14 -> (value as JalveNorItem).jalveNorId
    15 -> LanguageManager.getLocalizedString(value as Int)
    16 -> (value as LordeVioState).let { state ->
      val routeBooks = state.routeCardList
      // Invoking a Success returns its value; loading, failed or uninitialized lists yield null.
      if (routeBooks is Success<*>) routeBooks() else null
    }
    17 -> (value as LordeVioState).copy(
      routeCardList = Fail(IllegalStateException("empty filter"), null),
    )
    18 -> (value as File).let { file ->
      file.isFile && file.extension == "otf"
    }
    19 -> (value as CallaRenNewState).copy(sportListLoadStatus = LoadStatus.ERROR)
    20 -> (value as OnBackPressedCallback).let { Unit }
    21 -> (value as SchoolDailyRankingState).copy(schoolRankingResponse = null, isLoading = true, errorMessage = null)
    22 -> (value as SchoolUserRankingState).copy(isMySchoolLoading = true, mySchoolErrorMessage = null)
    23 -> (value as RoomRunRecoveryStore).let { store ->
      store.database.close()
      Unit
    }
    24 -> (value as Throwable).let { throwable ->
      ApplicationRunActiveRecovery.scope.launch(Dispatchers.IO) {
        ColdEntryEvidenceWriter(throwable).write()
      }
      Unit
    }
    // Uses is instead of a cast, so any other value, null included, gives false.
    25 -> value is RecoveryResult.GrantedResult
    // True for a batch in any state except ACKED.
    26 -> (value as RunCadenceBatch).state != BatchState.ACKED
    27 -> (value as SchoolLuckyHomeState).copy(isLoading = true, errorMessage = null)
    28 -> (value as SchoolMateStatusState).copy(isLoading = true, errorMessage = null)
    else -> {
      // The cast to Throwable happens inside the log message; the branch always returns false.
      AppLog.logDebug("RedMapTrack", "TrackUploadQueue 上传请求异常，批次重新入队 -->> ${value as Throwable}")
      false
    }
  }
}
