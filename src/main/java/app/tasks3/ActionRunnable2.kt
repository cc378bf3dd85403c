/*
 * Packs many small deferred jobs into one Runnable, so a caller can post a job to an executor or
 * handler as a type code plus two untyped arguments. The work touches camera surfaces, page
 * layout, WebView scripts, list footers, image-picker results, animations, quality scoring, alert
 * dialogs, JS runtime setup and cache bookkeeping. Control goes from run() to the one branch that
 * matches actionType, and that branch casts arg1 and arg2 to the types it expects. Some branches
 * change shared state held elsewhere, such as pending monitor profiles, rule quality maps, an
 * alert counter and cache maps, so the thread a job runs on matters to the code that owns that
 * state.
 */
package app.tasks3

import android.app.AlertDialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.camera.core.SurfaceRequest
import androidx.camera.core.processing.DefaultSurfaceProcessor
import androidx.fragment.app.FragmentActivity
import app.bridge6.FailureCallbackHandler
import lottie.render.Payload
import app.zaldaren.QuickResponseRule
import app.zaldaren.ResponseRule
import app.zaldaren.RuleEvaluator
import app.dialog.DialogButtonListener
import app.executor2.SkynetExecutors
import diskcache.DirectoryCacheCleaner
import dsl.runtime.DslJsRuntimeWrapper
import app.log.AppLog
import app.log.LogBusiness
import app.network4.MonitorReporter
import app.quality.QualityCenter
import app.quality.QualityChangeTask
import app.react.FabricModulePackage
import app.relay.StringCallbackRelay
import app.render3.EvviNiaNonBlockContainer
import app.rn.RNBridgeExceptDetectManager
import app.signal.SignalQuality
import app.util.CommonUtils
import canvas.style.EventType
import com.sellafen.slytherin.biz_common.R
import com.sellafen.slytherin.biz_common.fragment.collection.CollectionScale
import com.sellafen.slytherin.biz_common.fragment.collection.FragmentLayoutOnceListener
import com.sellafen.slytherin.biz_common.fragment.collection.PieceCollectionFragment
import com.sellafen.slytherin.biz_common.fragment.collection.PieceCollectionPageUiModel
import com.sellafen.slytherin.biz_common.fragment.collection.SwitchCallback
import com.sellafen.slytherin.biz_common.widget.LoadMoreWrapperAdapter
import com.facebook.react.bridge.JavaScriptContextHolder
import com.hammerbridge.HammerBridgePackage
import android.net.Uri
import com.imagepicker.ImagePickerModuleImpl
import com.imagepicker.Utils
import com.dorbevo.sigma.databinding.WidgetBottomTabBinding
import com.dorbevo.sigma.valleno.GlobalScreenshotTaskManager
import com.dorbevo.sigma.valleno.PersonTrackValleNoFragment
import com.airbnb.lottie.LottieAnimationView
import com.dorbevo.sigma.run.shoes.ShoeAlbumSelectFragment
import com.lottiefiles.dotlottie.core.widget.DotLottieGLAnimation
import com.reyun.plugin.oaid.IGetter
import com.reyun.plugin.oaid.impl.HuaweiImpl
import com.reyun.solar.engine.SolarEngineManager
import com.reyun.solar.engine.core.SolarEngineEvent
import com.reyun.solar.engine.infos.SEAppCostCoinsModel
import com.reyun.solar.engine.infos.SEAppEndPlayModel
import com.reyun.solar.engine.partner.StrategyBuilder
import com.reyun.solar.engine.report.EventLibraryManager
import com.reyun.solar.engine.report.ReportManager
import com.therouter.inject.RouterInject
import com.lorvodex.android.sellavel.DslRenderer
import com.lorvodex.android.sellavel.data.Action
import com.lorvodex.android.sellavel.internal.DslRendererImpl
import com.lorvodex.android.sellavel.kitt.component.pagelayout.DslPageIndicatorViewComponent
import com.lorvodex.android.sellavel.kitt.component.pagelayout.DslPageLayoutComponent
import com.lorvodex.android.sellavel.kitt.js.module.DslMibeToModule
import com.lorvodex.longlink.message.RecvMessageProfile
import com.lorvodex.longlink.message.SendMessageProfile
import com.lorvodex.xhsreactnative.container.EvviNiaNonBlockManager
import com.lorvodex.xhsreactnative.utils.JSIBridge
import io.sentry.Breadcrumb
import io.sentry.cache.PersistingScopeObserver
import java.lang.ref.WeakReference
import org.libpag.PAGFile

/**
 * Nothing is checked when the object is built. A wrong pairing of actionType and argument types
 * only shows up inside run() as a ClassCastException. Any code not matched by 0 to 25, negative
 * values included, falls to the file-loading branch.
 */
class ActionRunnable2(val actionType: Int, val arg1: Any?, val arg2: Any?): Runnable {
    override fun run() {
        when (actionType) {
            0 -> {
                val processor = arg1 as DefaultSurfaceProcessor
                val request = arg2 as SurfaceRequest
                // CameraX's input-surface step, through the processor's public call.
                processor.onInputSurface(request)
            }
            // Rescales the collection page's counter card, padding and margins to the page width,
            // then runs the switch callback after the layout settles. If the fragment has no view,
            // nothing runs and the callback is never invoked.
            1 -> {
                val fragment = arg1 as PieceCollectionFragment
                val model = arg2 as PieceCollectionPageUiModel
                if (fragment.view != null) {
                    fragment.updateLayoutInsets()
                    val onLayoutReady = SwitchCallback(0, fragment, model)
                    // A width of 0 or less means the container has not been measured yet. In that
                    // case scaling is skipped and the callback runs at once, in the else branch
                    // below.
                    val width = fragment.pageContainer.width.takeIf { it > 0 }
                    if (width != null) {
                        val density = fragment.resources.displayMetrics.density
                        val widthPx = width.toFloat()
                        // Example: with density 2.0, the design width is 656 px, so a 984 px
                        // container gives a scale of 1.5 and a 656 px container gives 1.0.
                        val designWidthPx = 328.0f * density
                        // scale relative to the 328dp design width
                        val scale = if (widthPx > 0.0f && designWidthPx > 0.0f) widthPx / designWidthPx else 1.0f
                        val counterCard = fragment.rootLayout.findViewById<View>(R.id.piece_collection_counter_card)
                        // This flag records whether any size, padding or margin was actually
                        // written. It decides whether the callback must wait for a new layout
                        // pass.
                        var changed = false
                        val cardWidth = CollectionScale.scaledSize(200.0f, density, scale)
                        val cardHeight = CollectionScale.scaledSize(156.0f, density, scale)
                        val cardParams = counterCard.layoutParams
                        // Layout params are only reassigned when a value differs, so an unchanged
                        // card does not trigger another layout.
                        if (cardParams != null && (cardParams.width != cardWidth || cardParams.height != cardHeight)) {
                            cardParams.width = cardWidth
                            cardParams.height = cardHeight
                            counterCard.layoutParams = cardParams
                            changed = true
                        }
                        val paddingTop = CollectionScale.scaledSize(12.0f, density, scale)
                        val paddingBottom = CollectionScale.scaledSize(17.0f, density, scale)
                        if (fragment.counterContainer.paddingTop != paddingTop || fragment.counterContainer.paddingBottom != paddingBottom) {
                            fragment.counterContainer.setPadding(
                                fragment.counterContainer.paddingLeft,
                                paddingTop,
                                fragment.counterContainer.paddingRight,
                                paddingBottom
                            )
                            changed = true
                        }
                        // The margin step is skipped if the content view's params do not carry
                        // margins.
                        val marginParams = fragment.counterContent.layoutParams as? ViewGroup.MarginLayoutParams
                        if (marginParams != null) {
                            val horizontalMargin = CollectionScale.scaledSize(30.0f, density, scale)
                            val topMargin = CollectionScale.scaledSize(40.0f, density, scale)
                            if (marginParams.leftMargin != horizontalMargin || marginParams.rightMargin != horizontalMargin || marginParams.topMargin != topMargin) {
                                marginParams.leftMargin = horizontalMargin
                                marginParams.rightMargin = horizontalMargin
                                marginParams.topMargin = topMargin
                                fragment.counterContent.layoutParams = marginParams
                                changed = true
                            }
                        }
                        // With nothing changed, the current layout is already final and the
                        // callback can run now. Otherwise a one-shot global-layout listener delays
                        // it until requestLayout has taken effect.
                        if (!changed) {
                            onLayoutReady.invoke()
                        } else {
                            fragment.counterContainer.viewTreeObserver
                                .addOnGlobalLayoutListener(FragmentLayoutOnceListener(fragment, onLayoutReady))
                            fragment.counterContainer.requestLayout()
                        }
                    } else {
                        onLayoutReady.invoke()
                    }
                }
            }
            // The script's result is dropped because the callback is null. WebView calls have to
            // be made on the thread that owns the WebView, which is why this runs as a posted job.
            2 -> {
                val handler = arg1 as FailureCallbackHandler
                val script = arg2 as String
                handler.webView.evaluateJavascript(script, null)
            }
            // Shows the end-of-list footer only when loading has reached NO_MORE and the list
            // content can scroll. A short list that fits on screen keeps the footer as it is.
            3 -> {
                val adapter = arg1 as LoadMoreWrapperAdapter
                val holder = arg2 as LoadMoreWrapperAdapter.LoadMoreViewHolder
                if (adapter.state == LoadMoreWrapperAdapter.LoadState.NO_MORE && adapter.isContentScrollable()) {
                    // -2 is the value of ViewGroup.LayoutParams.WRAP_CONTENT.
                    adapter.setItemHeight(holder, -2)
                    holder.itemView.visibility = View.VISIBLE
                    val textView = holder.textView
                    textView.visibility = View.VISIBLE
                    textView.text = "没有更多数据了~"
                }
            }
            4 -> {
                StringCallbackRelay.dispatch(arg1 as StringCallbackRelay.Receiver, arg2 as String)
            }
            // Sends the picker result to the JS callback. If building the response map throws a
            // RuntimeException, an error map with code "others" and the exception message is sent
            // instead.
            5 -> {
                val picker = arg1 as ImagePickerModuleImpl
                val uris = arg2 as List<Uri>
                try {
                    picker.callback.invoke(Utils.getResponseMap(uris, picker.options, picker.reactContext))
                } catch (e: RuntimeException) {
                    picker.callback.invoke(Utils.getErrorMap("others", e.message))
                } finally {
                    // The callback is cleared whatever the outcome, so this picker request cannot
                    // deliver through it again.
                    picker.callback = null
                }
            }
            // Replays cached screenshot events while the activity is alive. The helper fragment is
            // removed when the activity is finishing or destroyed, or when the trigger reports
            // zero or fewer tasks.
            6 -> {
                val activity = arg1 as FragmentActivity
                val fragment = arg2 as PersonTrackValleNoFragment
                if (!activity.isFinishing && !activity.isDestroyed) {
                    val taskCount = GlobalScreenshotTaskManager.triggerScreenshotTasks(activity)
                    if (taskCount > 0) {
                        CommonUtils.logMessage("成功将 ", taskCount, " 个缓存事件添加到处理队列", "PersonTrackValleNo")
                    } else {
                        AppLog.logWarn("PersonTrackValleNo", "没有缓存事件需要处理，准备清理Fragment")
                        fragment.removeFragmentSafely()
                    }
                } else {
                    AppLog.logWarn("PersonTrackValleNo", "Activity已销毁，放弃处理缓存事件，准备清理Fragment")
                    fragment.removeFragmentSafely()
                }
            }
            7 -> {
                val animationView = arg1 as LottieAnimationView
                val binding = arg2 as WidgetBottomTabBinding
                // Hidden animation views are left alone.
                // The face and the light replay in the order the notice first played them.
                if (animationView.visibility == View.VISIBLE) {
                    binding.lottieSigFace.playAnimation()
                    animationView.playAnimation()
                }
            }
            // The close handler is attached only if the root view contains the back button. A
            // missing view leaves no listener.
            8 -> {
                val rootView = arg1 as View
                val fragment = arg2 as ShoeAlbumSelectFragment
                val backView = rootView.findViewById<View>(com.dorbevo.sigma.camvault.R.id.backIv)
                backView?.setOnClickListener { fragment.onClose() }
            }
            // An inactive animation keeps the payload as pending instead of loading it. A later
            // payload posted before activation replaces the earlier pending one.
            9 -> {
                val animation = arg1 as DotLottieGLAnimation
                val payload = arg2 as Payload
                if (animation.isActive()) {
                    animation.load(payload)
                } else {
                    animation.pendingPayload = payload
                }
            }
            // Cases 10 to 14 pass both arguments unchanged to a static method of the first
            // argument's class.
            10 -> {
                HuaweiImpl.a(arg1 as HuaweiImpl, arg2 as IGetter)
            }
            11 -> {
                SolarEngineManager.r(arg1 as SolarEngineManager, arg2 as SEAppEndPlayModel)
            }
            12 -> {
                SolarEngineManager.h0(arg1 as SEAppCostCoinsModel, arg2 as StrategyBuilder)
            }
            13 -> {
                EventLibraryManager.b(arg1 as EventLibraryManager, arg2 as SolarEngineEvent)
            }
            14 -> {
                ReportManager.c(arg1 as ReportManager, arg2 as List<*>)
            }
            15 -> {
                val inject = arg1 as RouterInject
                val context = arg2 as Context?
                // TheRouter's scan of the app's service providers, through the library's public init.
                if (context != null) {
                    inject.syncInitRouterInject(context)
                }
            }
            // The indicator is looked up by tag in the renderer. With no renderer the indicator
            // becomes null, but indicatorReady is still set to true in both cases.
            16 -> {
                val component = arg1 as DslPageLayoutComponent
                val renderer = arg2 as DslRendererImpl?
                val indicator = if (renderer != null) renderer.findComponent(component.indicatorTag) else null
                component.indicatorComponent = indicator as DslPageIndicatorViewComponent?
                component.indicatorReady = true
            }
            // Drops the cached web callback stored under this key.
            17 -> {
                val runtime = arg1 as DslJsRuntimeWrapper
                val key = arg2 as String
                runtime.webCallbackCache.remove(key)
            }
            // Fires the custom "on_frame_changed" event on the renderer's root component. If the
            // renderer has been collected, has no root tree or has no dispatcher, no event is
            // sent.
            18 -> {
                val rendererRef = arg1 as WeakReference<DslRenderer>
                val frameTask = arg2 as DslMibeToModule.FrameChangedTask
                try {
                    val renderer = rendererRef.get() as? DslRendererImpl
                    val component = renderer?.rootTree
                    if (component != null) {
                        val view = component.view
                        val action = Action("on_frame_changed")
                        val eventType = EventType.CUSTOM_EVENT
                        val dispatcher = component.actionDispatcher
                        if (dispatcher != null) {
                            dispatcher.onEvent(view, action, eventType, null, true)
                        }
                    }
                } finally {
                    frameTask.posted = false
                    frameTask.pendingTask = null
                }
            }
            // Toggles by message id: the first call for an id stores the send/receive pair, and a
            // second call for the same id removes it.
            19 -> {
                val sendProfile = arg1 as SendMessageProfile
                val recvProfile = arg2 as RecvMessageProfile
                val profiles = MonitorReporter.pendingProfiles
                if (!profiles.containsKey(sendProfile.mid)) {
                    profiles[sendProfile.mid] = android.util.Pair(sendProfile, recvProfile)
                } else {
                    profiles.remove(sendProfile.mid)
                }
            }
            // Re-scores the rule from its config and previous score, then records the new signal
            // quality. The prior quality, UNKNOWN if none was stored, is kept for the change
            // notice.
            20 -> {
                val rule = arg1 as ResponseRule
                rule.stats = (arg2 as RuleEvaluator).evaluate(rule, rule.config, rule.stats.score)
                val monitor = QualityCenter.monitor()
                val stats = rule.stats
                val quality = monitor.qualityOf(stats.score)
                val ruleQualities = monitor.ruleQualities
                val previous = ruleQualities[rule] ?: SignalQuality.UNKNOWN
                ruleQualities[rule] = quality
                // Only the quick-response rule notifies listeners. Each listener gets its own task
                // on the shared executor, so the notices run off this thread and their order is
                // not fixed.
                if (rule == QuickResponseRule.INSTANCE) {
                    for (listener in monitor.listeners) {
                        SkynetExecutors.executor.execute(QualityChangeTask(quality, previous, listener, stats, rule))
                    }
                }
            }
            // Shows at most five bridge-exception alerts for this manager's count.
            21 -> {
                val context = arg1 as Context
                val message = arg2 as String
                if (RNBridgeExceptDetectManager.shownAlertCount < 5) {
                    try {
                        val builder = AlertDialog.Builder(context)
                        builder.setTitle("RN Bridge Call Exception").setMessage(message)
                            .setPositiveButton("关闭", DialogButtonListener(2))
                        builder.create().show()
                        // The count grows only after show() returns, so a failed show does not use
                        // up one of the five alerts.
                        RNBridgeExceptDetectManager.shownAlertCount++
                    } catch (t: Throwable) {
                        AppLog.logError(LogBusiness.RN_LOG, "RNBridgeExceptDetectManager", "showErrorAlert exception=" + t.message, t)
                    }
                }
            }
            // Detaches the container from the given frame.
            22 -> {
                EvviNiaNonBlockManager.detachContainer(arg1 as FrameLayout, arg2 as EvviNiaNonBlockContainer)
            }
            // A context handle of 0 means no JS runtime is available, so the native bridge is not
            // installed.
            23 -> {
                val holder = arg1 as JavaScriptContextHolder
                val bridgePackage = arg2 as FabricModulePackage
                if (holder.get() != 0L) {
                    // The react instance manager is held through a WeakReference, so the installed
                    // bridge does not keep it alive.
                    HammerBridgePackage.nativeInstall(holder.get(), JSIBridge(WeakReference(bridgePackage.reactInstanceManager)))
                }
            }
            // Forgets the key in the cleaner's recent-files map.
            24 -> {
                val registry = arg1 as DirectoryCacheCleaner
                val key = arg2 as String
                registry.recentFiles.remove(key)
            }
            25 -> {
                val observer = arg1 as PersistingScopeObserver
                // Sentry's write of breadcrumbs.json, through the observer's public call.
                observer.setBreadcrumbs(arg2 as Collection<Breadcrumb>)
            }

            else -> {
                // The file is loaded on this thread and handed to the listener, if there is one.
                val file = PAGFile.Load(arg1 as String)
                (arg2 as PAGFile.LoadListener?)?.onLoad(file)
            }
        }
    }
}
