/*
 * Holds four callbacks in one Function0, where kind chooses what invoke runs and the four args are
 * cast to that branch's types. Kind 0 opens the app's system permission page from a
 * location-permission guide, tracks the click and the jump, and watches for the user's return.
 * Kind 1 routes through FlooRouter, and kind 2 runs a follow-up only when a custom action handler
 * accepts the action. Any other kind picks one React Native root view below a given view and
 * caches it in a shared ObjectRef. Every branch returns Unit except the last, which returns the
 * chosen root or null.
 */
package app.download5

import android.content.Context
import android.graphics.Rect
import android.net.Uri
import android.view.View
import androidx.lifecycle.LifecycleOwner
import app.animation4.DispatchFunction
import chattrack.ChatTrackPoint
import app.zalnoren.proto.EventType
import app.log.AppLog
import app.permission2.JoinAccumulator
import com.therouter.router.Navigator
import app.router2.FlooRouter
import app.elmetra.RootCandidateScore
import evvinia.RnViewUtils
import com.sellafen.slytherin.biz_common.permissions.SettingPageReturnObserver
import com.dorbevo.sigma.chat.view.RichContentBlockView
import com.lorvodex.xhsreactnative.view.abs.EvviNiaAbs
import kotlin.jvm.internal.Ref
import settings.SystemSettings

/**
 * Here kind is the last constructor parameter. arg1..arg4 must match the types that invoke casts
 * for that kind.
 */
class LocationTask(
    val arg1: Any?,
    val arg2: Any?,
    val arg3: Any?,
    val arg4: Any?,
    val kind: Int
) : Function0<Any?> {

    override fun invoke(): Any? {
        val arg1 = arg1
        val arg2 = arg2
        val arg3 = arg3
        val arg4 = arg4
        return when (kind) {
            0 -> {
                // A null request skips all tracking, but the settings page still opens.
                val currentRequest = arg1 as DownloadPool<*, *>?
                val context = arg2 as Context
                val activity = arg3 as LifecycleOwner
                @Suppress("UNCHECKED_CAST")
                val onReturnFromSettings = arg4 as Function0<Unit>?

                if (currentRequest != null) {
                    // rejectPolicy is cast to String and downloadExecutor to LocationScene, so a
                    // request holding other types throws here.
                    AppLog.logDebug(
                        "LocationPermTracker",
                        "埋点④权限引导弹窗去设置 requestId=" + (currentRequest.rejectPolicy as String) + " scene=" + LocationPermTracker.getSceneName(currentRequest.downloadExecutor as LocationScene)
                    )
                    // The click is tracked before the jump is attempted, so it is sent even if
                    // opening the page fails.
                    LocationPermTracker.reportEvent(
                        121831,
                        "permission_location_listener_location_permission_guide_setting_ck",
                        EventType.CLICK,
                        currentRequest,
                        DispatchFunction(2)
                    )
                }

                // Jump tracking and the return observer are set up only after
                // openAppPermissionPage returns. If it throws an Exception, neither happens, and a
                // present request is finalized as PermissionResult.ERROR.
                try {
                    SystemSettings.instance.openAppPermissionPage(context)
                    if (currentRequest != null) {
                        LocationPermTracker.reportSettingJump(currentRequest, LocationSettingTarget.APP_PERMISSION_PAGE)
                    }
                    // onReturnFromSettings may be null and is passed on unchanged together with
                    // the lifecycle owner.
                    SettingPageReturnObserver.observeSettingReturn(
                        context,
                        activity,
                        onReturnFromSettings
                    )
                } catch (ex: Exception) {
                    AppLog.logError(
                        "LocationPermissionGuideDialog",
                        "跳转系统权限设置页失败",
                        ex
                    )
                    if (currentRequest != null) {
                        LocationPermTracker.reportFinalResult(currentRequest, PermissionResult.ERROR)
                    }
                }
                Unit
            }
            1 -> {
                val targetUri = arg1 as Uri
                val context = arg2 as Context
                val req = arg3 as Navigator
                val overrides = arg4 as JoinAccumulator

                FlooRouter.RESERVED_KEYS
                AppLog.logInfo("FlooRouter", "home ready, now navigate -> $targetUri")
                FlooRouter.RESERVED_KEYS
                // targetUri only appears in the log line; routing itself uses the Navigator and
                // the overrides.
                FlooRouter.routeUrl(context, req, overrides)
                Unit
            }
            2 -> {
                val self = arg1 as RichContentBlockView
                val originEvent = arg2 as ChatTrackPoint
                val actionId = arg3 as String
                val layerId = arg4 as Function0<*>

                // The handler is read once into a local so the null check and the call use the
                // same value. The follow-up runs only when the handler returns true, and a
                // non-Boolean return throws on the cast.
                val onCustomAction = self.onCustomAction
                if (onCustomAction != null && onCustomAction.invoke(originEvent.pointId, actionId) as Boolean) {
                    layerId.invoke()
                }
                Unit
            }
            else -> {
                // The ObjectRef works as a cache: once it holds a root, later invokes return that
                // root without scanning the view tree. A null result is not stored, so the scan
                // repeats on the next invoke.
                val cacheHolder = arg1 as Ref.ObjectRef<EvviNiaAbs?>
                val currentView = arg2 as View
                val reportedMultiRoot = arg3 as Ref.BooleanRef
                val reactTag = arg4 as String

                // 选出可见面积最大、已有 React 上下文的 RN 根容器。
                cacheHolder.element ?: run {
                    val rootCandidates = ArrayList<EvviNiaAbs>()
                    RnViewUtils.collectReactViews(rootCandidates as ArrayList<View>, currentView)
                    // With no candidates the result is null. With exactly one, that candidate is
                    // taken without any visibility or React context check.
                    when (rootCandidates.size) {
                        0 -> null
                        1 -> rootCandidates[0]
                        else -> {
                            // The multi-root warning is logged once per BooleanRef, not on every
                            // scan.
                            if (!reportedMultiRoot.element) {
                                reportedMultiRoot.element = true
                                AppLog.logWarn(
                                    "ElmeTra",
                                    "multiple RN roots n=${rootCandidates.size} host=${reactTag}, selecting visible root"
                                )
                            }
                            // Only candidates that have a React context, are attached, are shown,
                            // are non-transparent and have a global visible rect compete, and the
                            // largest visible area wins. Example: areas 0, 60000 without context,
                            // and 10000 with context select the third. If none qualify, the result
                            // is null.
                            val selected = rootCandidates
                                .map { candidate ->
                                    val bounds = Rect()
                                    val visible = candidate.isAttachedToWindow &&
                                        candidate.isShown &&
                                        candidate.alpha > 0f &&
                                        candidate.getGlobalVisibleRect(bounds)
                                    RootCandidateScore(
                                        if (visible) bounds.width().toLong() * bounds.height().toLong() else 0L,
                                        candidate.getReactInstanceManager()?.currentReactContext != null,
                                        visible
                                    )
                                }
                                .withIndex()
                                .filter { it.value.contextReady && it.value.attachedVisible && it.value.visibleArea > 0L }
                                .maxByOrNull { it.value.visibleArea }
                                ?.index
                                ?.let(rootCandidates::get)
                            selected
                        }
                    }
                }?.also { cacheHolder.element = it }
            }
        }
    }
}
