/*
 * Gives scripts on a card one module that binds, unbinds and runs other named calls against the
 * card's rendered view tree. invoke first stores a weak reference to the card's renderer; every
 * later lookup, resize and root query reads it. bindAsync, unbindAsync and unbindAllAsync post a
 * task to the root view and answer only through the callback. Any other method name posts a
 * MibeToTask and blocks the caller on bindLatch for up to 500 ms. FrameChangedTask resizes
 * components for tagged views and relayouts the root after a delay. bind releases the latch, both
 * helpers and the renderer reference.
 */
package com.lorvodex.android.sellavel.kitt.js.module

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import app.mibeto.params.DslMibeToParamsParser
import app.callback.DispatchRunnable
import com.google.gson.annotations.SerializedName
import com.lorvodex.android.sellavel.DslRenderer
import com.lorvodex.android.sellavel.internal.DslRendererImpl
import com.lorvodex.android.sellavel.kitt.component.DslComponent
import com.lorvodex.android.sellavel.kitt.component.DslLayoutComponent
import app.dsl3.AsyncBindCalledLog
import app.dsl3.AsyncBindPostFailedLog
import app.dsl3.AsyncUnbindPostFailedLog
import app.dsl3.BindInterruptLog
import app.dsl3.BindTimeoutLog
import app.dsl3.BindingTask
import app.dsl3.MibeToTask
import app.dsl3.DslModuleHandler
import app.dsl3.LatchReleaseLog
import app.dsl3.NotAttachedMethodLog
import app.dsl3.NotAttachedNamedLog
import app.dsl3.PostFailLog
import app.dsl3.RootViewNullMethodLog
import app.dsl3.RootViewNullNamedLog
import app.dsl3.UnbindAllAsyncLog
import app.dsl3.UnbindAllPostFailLog
import app.dsl3.UnbindAsyncLog
import app.dsl3.UnbindingTask
import java.lang.ref.WeakReference
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import dsl.runtime.JsCard
import dsl.runtime.ModuleBridge
import dsl.runtime.ModuleCallback
import kotlin.jvm.internal.Ref
import app.canvas.support.DslLogger
import app.view.ViewLookup
import org.json.JSONObject
import render.ComponentTreeUtils
import app.tasks3.ActionRunnable2
import dsl.runtime.ModuleRequest
import util.pair.ImmutablePair

class DslMibeToModule : DslModuleHandler {
    /**
     * Result carrying a single token, serialized under the key "token".
     */
    @Keep
    data class DslMibeToResultData(
        @SerializedName("token")
        val token: String
    ) : DslModuleResultData()

    /**
     * Its own parameters take the bridge first, but it hands them to ModuleRequest as card, then
     * bridge.
     */
    class TokenBindRequest(
        moduleBridge: ModuleBridge,
        jsCard: JsCard,
        val token: String,
    ) : ModuleRequest(jsCard, moduleBridge)

    
    /**
     * The single FrameChangedTask. It must be declared before viewRegistry, because property
     * initializers run in order and viewRegistry is built from it.
     */
    private val viewFactory = FrameChangedTask()

    /**
     * Finds views for the bound host and resizes their components; after a resize it sends the
     * root's "on_frame_changed" event once (ActionRunnable2 18 clears posted and pendingTask).
     */
    inner class FrameChangedTask : ViewLookup {
        private val handler = Handler(Looper.getMainLooper())
        /**
         * The last root relayout runnable that was posted. It is removed before a new one is
         * posted, so calls that come close together end in one relayout.
         */
        private var pendingUpdate: Runnable? = null
        var pendingTask: ActionRunnable2? = null
        private val delayMillis = 600L
        /**
         * Stays true from the first scheduled ActionRunnable2 until release or that task resets
         * it, so at most one is queued at a time.
         */
        var posted = false

        override fun findView(id: String?): View? {
            return findChildView(null, id)
        }

        /**
         * attachView treats h as a width and detachView treats it as a height.
         */
        override fun attachView(h: Int, view: View) {
            updateViewSize(view, h, false)
        }

        override fun detachView(h: Int, view: View) {
            updateViewSize(view, h, true)
        }

        private fun updateViewSize(view: View, h: Int, vertical: Boolean) {
            // The tag is the component id that findChildView stores. A view never returned by that
            // lookup has no tag, so it is logged and ignored.
            val uniId = view.tag?.toString() ?: ""
            if (uniId.isEmpty()) {
                DslLogger.error("DslMibeToModule") { "updateViewSize: view tag is empty" }
                return
            }
            
            // 获取组件树中的对应组件
            val component = (getRenderer() as? DslRendererImpl)?.findComponent(uniId) ?: return
            val parent = component.parent
            if (parent !is DslLayoutComponent) return
            
            val styleParams = (component as? DslComponent)?.getStyleParams() ?: return
            
            // Read now and captured by the posted runnable, so the delayed relayout uses the root
            // size from the latest call.
            val sizeRoot = (getRenderer() as? DslRendererImpl)?.rootTree?.view as ViewGroup?
            val size = ImmutablePair(
                sizeRoot?.width ?: 0,
                sizeRoot?.height ?: 0
            )
            // A component without a positive weight gets h as its fixed size on that axis. Its
            // weight is forced to 0, which also clears a negative weight.
            if (styleParams.layoutWeight <= 0f) {
                if (!vertical) {
                    styleParams.layoutWidth = h
                } else {
                    styleParams.layoutHeight = h
                }
                styleParams.layoutWeight = 0f
                parent.requestLayout()
            } else {
                // A weighted component gets h converted into a share of the parent's total weight.
                // Example: parent width 1000, weights summing to 2 (its own old weight included),
                // h 250 gives 250 / 1000 × 2 = 0.5. The axis size is then set to 0 so the weight
                // decides the size.
                val parentView = view.parent as? ViewGroup
                if (parentView != null) {
                    val parentSize = if (vertical) parentView.height else parentView.width
                    // A missing, unmeasured or weightless parent leaves the style unchanged, but
                    // the relayout below is still scheduled.
                    if (parentSize > 0) {
                        var sumWeight = 0f
                        for (childIndex in 0 until parent.childCount) {
                            val child = parent.getChildComponent(childIndex)
                            sumWeight += child.getStyleParams().layoutWeight
                        }
                        if (!(sumWeight <= 0f)) {
                            styleParams.layoutWeight = h.toFloat() / parentSize * sumWeight
                            if (!vertical) {
                                styleParams.layoutWidth = 0
                            } else {
                                styleParams.layoutHeight = 0
                            }
                            parent.requestLayout()
                        }
                    }
                }
            }
            // 防抖更新组件树
            val rootView = (getRenderer() as? DslRendererImpl)?.rootTree?.view as ViewGroup? ?: return
            pendingUpdate?.let { rootView.removeCallbacks(it) }
            rootView.postDelayed(
                WeakReference(rootView).let { rootRef ->
                    Runnable {
                        // The root is measured and laid out again at the size it had when the
                        // update was posted, so that only its children take the new sizes.
                        val root = rootRef.get() ?: return@Runnable
                        root.measure(
                            View.MeasureSpec.makeMeasureSpec(size.left, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(size.right, View.MeasureSpec.EXACTLY)
                        )
                        root.layout(root.left, root.top, root.left + size.left, root.top + size.right)
                        if (!posted) {
                            posted = true
                            // Runs 600 ms after the first relayout, on the main-looper handler, so
                            // release can cancel it.
                            pendingTask = ActionRunnable2(18, rendererRef, this@FrameChangedTask)
                                .also { handler.postDelayed(it, delayMillis) }
                        }
                    }
                }.also { pendingUpdate = it },
                100L
            )
        }

        override fun findChildView(parent: View?, id: String?): View? {
            if (id == null) return null
            ComponentTreeUtils.findTreeById(id, getRenderer())?.view?.let {
                // The tag set here is what updateViewSize later reads to map the view back to its
                // component. The view is also made clickable and focusable.
                it.setTag(id)
                it.isClickable = true
                it.isFocusable = true
                return it
            }
            return null
        }

        /**
         * 在销毁时取消回调和释放资源
         */
        fun release() {
            try {
                // The delayed task is cancelled before the relayout runnable. The relayout
                // runnable can only be removed from the root while the renderer is still
                // reachable. Resetting posted lets a later resize schedule the task again. Errors
                // are logged, not rethrown.
                pendingTask?.let { handler.removeCallbacks(it) }
                pendingTask = null
                pendingUpdate?.let { (getRenderer() as? DslRendererImpl)?.rootTree?.view?.removeCallbacks(it) }
                pendingUpdate = null
                handler.removeCallbacksAndMessages(null)
                posted = false
                DslLogger.debug("DslMibeToModule") {
                    "dslHostDependency cleanup completed"
                }
            } catch (e: Throwable) {
                DslLogger.error("DslMibeToModule", e) { "Error during dslHostDependency cleanup" }
            }
        }
    }

    /**
     * Built on the shared viewFactory, and released in bind before that factory.
     */
    @JvmField val viewRegistry = DslMibeToParamsParser(viewFactory)

    override fun invoke(
        moduleBridge: ModuleBridge,
        jsCard: JsCard,
        methodName: String,
        params: JSONObject,
        callback: ModuleCallback?,
    ): DslModuleResultData? {
        // 维护渲染器的弱引用
        rendererRef = jsCard.renderer?.let { WeakReference(it) }

        var resultData: DslModuleResultData? = null
        when (methodName) {
            "bindAsync" -> {
                DslLogger.info("DslMibeToModule", null, AsyncBindCalledLog)
                val rootView = getAttachedRoot("handleBindAsync", callback) ?: return null

                // Weak references keep the queued task from holding the callback, card or bridge.
                // The params are turned into a string first, so the task gets a snapshot.
                val cbRef = callback?.let { WeakReference<DslJsCallback>(it) }
                val jsCardRef = WeakReference(jsCard)
                val bridgeRef = WeakReference(moduleBridge)
                val paramsStr = params.toString()

                val posted = rootView.post(
                    BindingTask(cbRef, jsCardRef, bridgeRef, this, rootView, paramsStr)
                )
                if (!posted) {
                    DslLogger.error("DslMibeToModule", null, AsyncBindPostFailedLog)
                    callback?.sendResult(
                        null,
                        DslJsCallback.DslCallbackError(-3, "Failed to post runnable")
                    )
                }
                return null
            }
            
            "unbindAsync" -> {
                DslLogger.info("DslMibeToModule", null, UnbindAsyncLog)
                val rootView = getAttachedRoot("handleUnbindAsync", callback) ?: return null
                
                val callbackRef = callback?.let { WeakReference(it) }
                val paramsStr = params.toString()
                
                val posted = rootView.post(UnbindingTask(callbackRef, this, rootView, paramsStr))
                if (!posted) {
                    DslLogger.error("DslMibeToModule", null, AsyncUnbindPostFailedLog)
                    callback?.sendResult(null, DslJsCallback.DslCallbackError(-3, "Failed to post runnable"))
                }
                return null
            }
        
            "unbindAllAsync" -> {
                DslLogger.info("DslMibeToModule", null, UnbindAllAsyncLog)
                val rootView = getAttachedRoot("handleUnbindAllAsync", callback) ?: return null
                
                val callbackRef = callback?.let { WeakReference(it) }
                
                val posted = rootView.post(DispatchRunnable(21, callbackRef, this))
                if (!posted) {
                    DslLogger.error("DslMibeToModule", null, UnbindAllPostFailLog)
                    callback?.sendResult(null, DslJsCallback.DslCallbackError(-3, "Failed to post runnable"))
                }
                return null
            }
        }
        // Synchronous path for every other method name. A missing or detached root gives an empty
        // result, not null.
        val rootView: ViewGroup? = (getRenderer() as? DslRendererImpl)?.rootTree?.view as ViewGroup?
        if (rootView == null) {
            DslLogger.error("DslMibeToModule", null, RootViewNullMethodLog(methodName))
            return DslModuleResultData()
        }
        if (!rootView.isAttachedToWindow) {
            DslLogger.error("DslMibeToModule", null, NotAttachedMethodLog(methodName))
            return DslModuleResultData()
        }
        // 如果当前已存在正在等待的 latch，释放它
        val latchRef: CountDownLatch? = bindLatch
        // A latch still held by an earlier waiting call is counted down to zero, so that waiter
        // returns at once instead of timing out.
        if (latchRef != null) {
            DslLogger.warn("DslMibeToModule", null, LatchReleaseLog(latchRef))
            while (latchRef.count > 0) {
                latchRef.countDown()
            }
        }
        bindLatch = CountDownLatch(1)
        val resultRef = Ref.ObjectRef<DslModuleResultData?>()
        // The task gets resultRef, and the field is read after the wait. If the task has not set
        // it by then, invoke returns null.
        val posted = rootView.post(MibeToTask(methodName, this,  rootView, params, moduleBridge, jsCard, resultRef))
        if (!posted) {
            DslLogger.error("DslMibeToModule", null, PostFailLog(methodName))
            bindLatch = null
            resultData = DslModuleResultData()
        } else {
            try {
                // 最多等待 500ms 让主线程完成绑定
                if (bindLatch?.await(500, TimeUnit.MILLISECONDS) != true) {
                    DslLogger.error("DslMibeToModule", null, BindTimeoutLog(methodName))
                }
                resultData = resultRef.element
            } catch (e: InterruptedException) {
                DslLogger.info("DslMibeToModule", null, BindInterruptLog(methodName))
                resultData = DslModuleResultData()
            } finally {
                // Runs on success, timeout and interrupt alike, so no finished call leaves a latch
                // behind.
                bindLatch = null
            }
        }
        return resultData
    }

    /**
     * Returns the attached root, or null after sending error -1 or -2 through the callback.
     */
    private fun getAttachedRoot(sceneName: String, callback: ModuleCallback?): View? {
        // 通过renderer获取最新的rootView
        val rootView: ViewGroup? = (getRenderer() as? DslRendererImpl)?.rootTree?.view as ViewGroup?
        if (rootView == null) {
            DslLogger.error("DslMibeToModule", null, RootViewNullNamedLog(sceneName))
            callback?.sendResult(null, DslJsCallback.DslCallbackError(-1, "rootView is null"))
            return null
        }

        if (!rootView.isAttachedToWindow) {
            DslLogger.error("DslMibeToModule", null, NotAttachedNamedLog(sceneName))
            callback?.sendResult(null, DslJsCallback.DslCallbackError(-2, "rootView is not attached to window"))
            return null
        }
        return rootView
    }

    /**
     * Tears the module down: it unblocks any caller waiting in invoke, releases viewRegistry and
     * then viewFactory (cancelling their pending callbacks), and drops the renderer. Lookups
     * return null until the next invoke. Any error is logged and swallowed.
     */
    override fun bind(jsCard: JsCard) {
        try {
            DslLogger.info("DslMibeToModule"){ "destroyInstance called for jsCard: ${jsCard.hashCode()}" }
            bindLatch?.let { latch ->
                DslLogger.info("DslMibeToModule") { "Force releasing latch, remaining count: ${latch.count}" }
                // 解除所有阻塞线程
                while (latch.count > 0) {
                    latch.countDown()
                }
            }
            bindLatch = null
            viewRegistry.release()
            viewFactory.release()
            rendererRef?.clear()
            rendererRef = null
            DslLogger.info("DslMibeToModule") {"DslMibeToModule destroyed successfully"}
        } catch (e: Throwable) {
            DslLogger.error("DslMibeToModule", e) {
                StringBuilder("Error during destroyInstance: ").append(e.message).toString()
            }
        }
    }

    /**
     * Volatile so the waiting thread, the main thread and bind all see the latest latch.
     */
    @Volatile
    var bindLatch: CountDownLatch? = null

    // 保存渲染器的弱引用
    private var rendererRef: WeakReference<DslRenderer>? = null

    // 提供获取渲染器的方法
    private fun getRenderer(): DslRenderer? {
        // Null before the first invoke, after bind, when the card had no renderer, or once the
        // renderer has been garbage-collected.
        return rendererRef?.get()
    }

}
