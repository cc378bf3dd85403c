/*
 * Decides how to ask for the notification permission and reports each decision to tracking.
 * request2 picks one of four outcomes: already granted, custom guide, a frequency skip, or the
 * system permission flow. Every outcome is logged under one fresh requestId through trackRequest.
 * Only the system path builds a RequestConfig. Its event listener and its PermissionResultCallback
 * share a clickedGoEnable box, and the callback later calls reportResult and then onResult.
 */
package app.dispatch3

import android.app.Activity
import app.dispatch.DialogEvent
import app.dispatch.PermissionRequest
import app.zalnoren.proto.EventType
import app.log.AppLog
import app.tracking.TrackEvent2
import app.permission3.PermissionItem
import app.resources.LanguageManager
import com.sellafen.slytherin.biz_common.R
import com.hjq.permissions.permission.base.IPermission
import kotlin.jvm.internal.Ref
import com.hjq.permissions.permission.PermissionLists
import java.util.UUID

/**
 * 通知权限申请业务层
 */
object NotificationPermHelper {

    /**
     * 发起系统通知权限请求。
     *
     * 决策逻辑：
     * 1. 已授权 → onResult(DismissedState) 直接回调
     * 2. 有 customGuide，且 item 要求自建引导或权限处于「不再询问」：
     *        - item 频控通过 → customGuide.invoke(requestId)
     *        - 否则本次静默跳过
     * 3. item 频控命中 → onResult(CompletedState)，本次静默跳过
     * 4. 其余情况弹系统权限窗，结果经 PermissionResultCallback 回调
     */
    fun request2(
        activity: Activity,
        scene: TriggerScene,
        item: PermissionItem?,
        customGuide: ((String) -> Unit)?,
        onResult: (PermissionGuideState) -> Unit
    ) {
        // The same requestId goes to every tracking call, to the dialog listener and to the
        // callback, so all events from one request can be joined.
        val requestId = UUID.randomUUID().toString()
        // 优先通行：已授予直接通过
        if (PermissionLists.notification().isGranted(activity)) {
            AppLog.logDebug("NotificationPermHelper", "request(): scene=$scene 已授权，直接回调")
            trackRequest(requestId, scene, PermissionGuideType.ALREADY_GRANTED)
            onResult.invoke(PermissionGuideState.DismissedState.INSTANCE)
            return
        }

        // 走自建引导；频控命中则静默跳过
        if (customGuide != null
            && (item?.wasDeniedOnce() == true
                    || (!PermissionLists.notification().isGranted(activity) && PermissionLists.notification().shouldShowRequestPermissionRationale(activity)))
        ) {
            // A null item never shows the custom guide, even when the rationale condition let it
            // into this branch. Neither the guide path nor the skip path below calls onResult.
            if (item != null && item.isCooldownOver()) {
                AppLog.logDebug("NotificationPermHelper", "request(): scene=$scene 跳转自建引导弹窗")
                trackRequest(requestId, scene, PermissionGuideType.CUSTOM_GUIDE)
                customGuide.invoke(requestId)
                return
            }
            AppLog.logDebug("NotificationPermHelper", "request(): scene=$scene 自建引导弹窗频控命中，本次静默跳过")
            trackRequest(requestId, scene, PermissionGuideType.CUSTOM_GUIDE_SKIPPED_BY_FREQUENCY)
            return
        }

        // 频控命中 → 本次静默跳过，onResult 回调 CompletedState
        if (item != null && !item.shouldRequest()) {
            AppLog.logDebug("NotificationPermHelper", "request(): scene=$scene 频控命中，本次静默跳过")
            trackRequest(requestId, scene, PermissionGuideType.SKIPPED_BY_FREQUENCY)
            onResult.invoke(PermissionGuideState.CompletedState.INSTANCE)
            return
        }

        // 走系统弹窗流
        AppLog.logDebug("NotificationPermHelper", "request(): scene=$scene 发起通知权限申请")
        trackRequest(requestId, scene, PermissionGuideType.SYSTEM_DIALOG)
        // A mutable box, so the listener lambda can set the flag and PermissionResultCallback can
        // read it later.
        val clickedGoEnable = Ref.BooleanRef()
        val config = PermissionRequest.RequestConfig(activity)
        config.permissions = arrayOf<IPermission>(PermissionLists.notification())
        config.showRationale = scene.autoGuideSetting
        // tag 用 item.name（业务自定义名）
        config.frequencyTag = item?.name
        // With no item, frequencyTag is null and frequencyLimit falls back to 0.
        config.frequencyLimit = item?.getRequestCode() ?: 0
        // Only CLICK_GO_ENABLE sets the flag. The when is a statement, so any other DialogEvent is
        // neither tracked nor fails.
        config.eventListener = { event: DialogEvent ->
                if (event == DialogEvent.CLICK_GO_ENABLE) clickedGoEnable.element = true
                when (event) {
                    DialogEvent.SHOW -> NotificationPermTracker.trackGuideImpression(scene, requestId)
                    DialogEvent.CLICK_GO_ENABLE -> NotificationPermTracker.trackGuideEnable(scene, requestId)
                    DialogEvent.CLICK_CLOSE -> NotificationPermTracker.trackGuideClose(scene, requestId)
                }
        }
        config.requestTag = LanguageManager.getLocalizedString(R.string.permission_notificationDesc)
        config.rationale = LanguageManager.getLocalizedString(R.string.post_enableNotification)
        config.rationaleDetail = LanguageManager.getLocalizedString(R.string.dataSync_enableNotifForSync)
        config.themeRes = R.drawable.notification_permission_desc
        // The result arrives here later, not inside execute's caller frame; onResult is called
        // only from this callback on the system path.
        config.callback = PermissionResultCallback(item, activity, onResult, clickedGoEnable, requestId, scene)
        PermissionRequest(activity, config).execute()
    }

    /**
     * 上报系统权限窗结果
     */
    fun reportResult(clickedGoEnable: Ref.BooleanRef, requestId: String, scene: TriggerScene, result: PermissionGuideState) {
        // Example: a refusal with the rationale still shown produces ShownState, which maps to
        // DO_NOT_ASK_AGAIN. IdleState, CompletedState and any other state fall into DENIED.
        val guideResult = when(result) {
            is PermissionGuideState.DismissedState -> PermissionStatus.GRANTED
            is PermissionGuideState.ShownState -> PermissionStatus.DO_NOT_ASK_AGAIN
            else -> PermissionStatus.DENIED
        }
        // Without a click on the guide's enable button, the system-result event is sent with
        // system_permission_result. Otherwise the same status goes to trackSettingResult instead.
        if (!clickedGoEnable.element) {
            AppLog.logDebug("NotificationPermTracker", "埋点-系统权限窗结果 " +
                    "requestId=$requestId " +
                    " scene=${NotificationPermTracker.sceneName(scene)} result=$guideResult")
            NotificationPermTracker.track(
                121803, "permission_notification_listener_notification_permission_system_result",
                EventType.IMPRESSION, requestId, scene
            ) { (it as TrackEvent2.EventBuilder).apply { addParam("system_permission_result", guideResult.name) } }
        } else {
            // 用户在引导弹窗点了「开启」后的结果反馈
            NotificationPermTracker.trackSettingResult(requestId, scene, guideResult)
        }
    }

    /**
     * 埋点-开始请求权限
     */
    fun trackRequest(
        requestId: String,
        scene: TriggerScene,
        decision: PermissionGuideType
    ) {
        AppLog.logDebug("NotificationPermTracker", "埋点-开始请求权限 " +
                "requestId=$requestId " +
                " scene=${NotificationPermTracker.sceneName(scene)} decision=$decision")
        // guide_type carries the enum name of the decision, such as CUSTOM_GUIDE or SYSTEM_DIALOG.
        NotificationPermTracker.track(
            121798, "permission_notification_listener_notification_permission_request",
            EventType.IMPRESSION, requestId, scene
        ) { (it as TrackEvent2.EventBuilder).apply { addParam("guide_type", decision.name) } }
    }
}
