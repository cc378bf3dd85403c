/*
 * Defers one of many unrelated single actions behind a Runnable: run picks a branch by the integer
 * type, casts target to the class that branch needs and calls into it. A target of the wrong class
 * throws ClassCastException from the cast. Branches that cast to a nullable type accept a null
 * target and then either pass null on or skip the call. Any code without its own branch, such as
 * 9, reaches the final branch, which treats target as an XhsBasicHorizonBridge.
 */
package app.selection

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build

import com.dotlottie.dlplayer.Event
import com.dorbevo.sigma.view.selection.TextSelectionLayout
import com.lottiefiles.dotlottie.core.widget.DotLottieGLAnimation
import com.reyun.solar.engine.SolarEngineManager
import com.reyun.solar.engine.infos.SEAppClickModel
import com.reyun.solar.engine.infos.SEAppCostCoinsModel
import com.reyun.solar.engine.infos.SEAppGameInitInfoModel
import com.reyun.solar.engine.partner.SolarEnginePartnerManager
import com.reyun.solar.engine.partner.adapter.SolarEngineSDKAdapter
import com.swmansion.gesturehandler.core.PanGestureHandler
import com.swmansion.reanimated.keyboardObserver.ReanimatedKeyboardEventListener
import com.lorvodex.android.apm_core.TrackerGlobals
import com.lorvodex.android.sellavel.kitt.js.module.DslJsCallback
import com.lorvodex.longlink.callback.Callback
import com.lorvodex.utils.XYUtilsCenter

import kotlin.jvm.internal.Ref

import app.bridge9.XhsBasicHorizonBridge
import app.canvas.support.DslLogger
import com.lorvodex.android.sellavel.internal.TemplateLoadHelper
import app.longlink.send.ResultCode
import app.map3.MarkerLayoutHelper
import app.network3.BaseNetworkMonitor
import app.network3.ConnectivityStateMonitor
import app.network3.NetRecoverProviderImpl
import app.network3.NetworkMonitor
import app.template.TemplatePackageSource
import audio.RomUtils
import dsl.runtime.DslJsRuntimeWrapper

class TaskRunner(@JvmField val target: Any?, @JvmField val type: Int) : Runnable {

    override fun run() {
        when (this.type) {
            // 仅做类型检查，无其他操作
            0 -> this.target as TextSelectionLayout
            1 -> {
                val animation = this.target as DotLottieGLAnimation
                // The player is optional, so the click is only posted when one exists; it carries
                // the animation's touchX and touchY as its position.
                animation.player?.stateMachinePostEvent(Event.Click(animation.touchX, animation.touchY))
            }
            // Codes 2 to 5 hand the cast target, possibly null, straight to static members of the
            // imported classes.
            2 -> SolarEngineManager.x(target as SEAppClickModel?)
            3 -> SolarEngineManager.p(target as SEAppGameInitInfoModel?)
            4 -> SolarEnginePartnerManager.a(target as SolarEnginePartnerManager?)
            5 -> SolarEngineSDKAdapter.f(target as SEAppCostCoinsModel?)
            6 -> (this.target as PanGestureHandler).activate(false)
            // With a null target the ?. skips setupWindowInsets entirely.
            7 -> (this.target as ReanimatedKeyboardEventListener?)?.setupWindowInsets()
            8 -> {
                val task = this.target as Runnable
                // This loop has no exit, so this branch never returns and holds its thread for
                // good; each pass waits minUploadIntervalMs, and an interrupt only cuts that wait
                // short.
                do {
                    try {
                        Thread.sleep(TrackerGlobals.minUploadIntervalMs)
                    } catch (e: InterruptedException) {
                        // 忽略中断，继续检查
                    }
                    // Checking and clearing debugEnabled together under TrackerGlobals.lock makes
                    // each setting of the flag trigger at most one run of the task, which executes
                    // while the lock is held.
                    synchronized(TrackerGlobals.lock) {
                        if (TrackerGlobals.debugEnabled) {
                            task.run()
                            TrackerGlobals.debugEnabled = false
                        }
                    }
                } while (true)
            }

            10 -> {
                val wrapper = target as DslJsRuntimeWrapper
                var closedLog: String
                if (wrapper.quickJsContext != null) {
                    try {
                        // The inner finally closes the runtime even when closing the context
                        // throws; either failure lands in the outer catch and is logged instead of
                        // propagating.
                        try {
                            wrapper.quickJsContext?.close()
                        } finally {
                            wrapper.quickJsRuntime?.close()
                        }

                        // 记录释放成功
                        closedLog = "QuickJS resources released successfully"
                        DslLogger.info("DslJSRuntimeWrapper") { closedLog }

                    } catch (e: Exception) {
                        val errorLog = "Failed to close QuickJS resources: $e"
                        DslLogger.error("DslJSRuntimeWrapper", e) { errorLog }
                    }
                }
                // The three fields are cleared whether closing succeeded, failed or was not
                // attempted.
                wrapper.quickJsInvokeJs = null
                wrapper.quickJsContext = null
                wrapper.quickJsRuntime = null
            }

            11 -> (this.target as DslJsCallback?)?.sendResult(null, null)

            12 -> {
                // Because target is a Ref.ObjectRef, the source used is whatever element holds
                // when this runs, not when the runner was built.
                var scale = (this.target as Ref.ObjectRef<*>)
                TemplateLoadHelper.instance.fetchTemplateInfoSafely(scale.element as TemplatePackageSource)
            }

            13 -> (this.target as Callback).onFailed(ResultCode.E_BIZ_IS_EMPTY.code, ResultCode.E_BIZ_IS_EMPTY.msg)

            14 -> {
                val context = target as Context
                // NetworkMonitor is used on API 26 (O) and above, ConnectivityStateMonitor below;
                // the monitor becomes NetRecoverProviderImpl.delegate before it registers with the
                // target context.
                val monitor: BaseNetworkMonitor =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) NetworkMonitor() else ConnectivityStateMonitor()
                NetRecoverProviderImpl.delegate = monitor
                monitor.register(context)
            }

            15 -> (this.target as MarkerLayoutHelper).layoutMarkers()

            else -> {
                val xhsBridge = target as XhsBasicHorizonBridge
                var context: Context? = xhsBridge.context
                // Only an Activity reaches startActivity below; if neither the bridge context nor
                // the application context is one, this branch does nothing.
                if (context !is Activity) {
                    context = XYUtilsCenter.getAppContext()
                }
                if (context != null && context is Activity) {
                    val intent = Intent()
                    // On API 25 or lower with a compatible ROM, notification settings open with
                    // app_package and app_uid extras. With an incompatible ROM on any API, the app
                    // details page for package:<name> opens. On API 26 and up with a compatible
                    // ROM, notification settings open with the standard APP_PACKAGE extra. For
                    // example, API 30 with isRomCompatible false makes this test true and lands on
                    // app details.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1 || !RomUtils.RomCompat.isRomCompatible()) {
                        if (RomUtils.RomCompat.isRomCompatible()) {
                            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                            intent.putExtra("app_package", context.packageName)
                            intent.putExtra("app_uid", context.applicationInfo.uid)
                        } else {
                            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                            intent.addCategory("android.intent.category.DEFAULT")
                            intent.data = Uri.parse("package:" + context.packageName)
                        }
                    } else {
                        intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                        intent.putExtra("android.provider.extra.APP_PACKAGE", context.packageName)
                    }
                    // If no activity resolves the chosen intent, the general settings screen opens
                    // instead.
                    context.startActivity(
                        if (intent.resolveActivity(context.packageManager) == null) Intent("android.settings.SETTINGS") else intent
                    )
                }
            }
        }
    }
}
