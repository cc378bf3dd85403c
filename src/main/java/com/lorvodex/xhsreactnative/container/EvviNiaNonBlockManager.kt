/*
 * Adds, repositions and removes one floating React Native container inside an activity's content
 * frame, always finding it by the fixed id react_non_block_view_container.
 * showReactNonBlockContainer turns a deeplink URL into layout config, builds the container and
 * attaches it on a later pass of the content frame's message queue. pendingAttachRoots records
 * roots whose attach is still queued, so that window counts as occupied too.
 * updateReactNonBlockView and removeReactNonBlockContainer find the container by the same id and
 * apply values from a map.
 */
package com.lorvodex.xhsreactnative.container

import android.app.Activity
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout
import com.lorvodex.spi.service.anno.Service
import com.lorvodex.xhsreactnative.R
import com.lorvodex.xhsreactnative.entities.ReactDeeplinkParamsConfig
import app.render3.EvviNiaNonBlockContainer
import app.render3.TransitionDirection
import app.horizon.host.NonBlockContainer
import app.task2.DispatchTask
import java.util.Collections
import java.util.WeakHashMap

@Service(cache = 2)
object EvviNiaNonBlockManager : NonBlockContainer {
    /**
     * Content frames whose attach post has not run yet. The WeakHashMap backing lets an entry
     * disappear once its FrameLayout is garbage collected, and views compare by identity, so each
     * frame is its own entry.
     */
    private val pendingAttachRoots: MutableSet<FrameLayout> =
        Collections.newSetFromMap(WeakHashMap<FrameLayout, Boolean>())

    fun addNonBlockViewToLayout(
        parent: FrameLayout,
        evviNiaNonBlockContainer: EvviNiaNonBlockContainer
    ) {
        parent.addView(evviNiaNonBlockContainer)
    }

    /** Takes a container that addNonBlockViewToLayout put in parent back out of it. */
    fun detachContainer(
        parent: FrameLayout,
        evviNiaNonBlockContainer: EvviNiaNonBlockContainer
    ) {
        parent.removeView(evviNiaNonBlockContainer)
    }

    override fun removeReactNonBlockContainer(
        activity: Activity,
        params: HashMap<String?, Any?>
    ): Boolean {
        // Yields null when the content frame holds no container, and the later steps then do
        // nothing.
        val dialog: EvviNiaNonBlockContainer? = activity.window?.decorView?.rootView?.findViewById<FrameLayout>(android.R.id.content)!!
            .findViewById<EvviNiaNonBlockContainer>(R.id.react_non_block_view_container)

        var animationType: TransitionDirection? = null
        if (params.get("animationType") != null) {
            val j = when (params.get("animationType")?.toString()?.toDouble()?.toInt()) {
                1 -> {
                    TransitionDirection.LEFT_IN_RIGHT_OUT
                }

                2 -> {
                    TransitionDirection.BOTTOM_IN_TOP_OUT
                }

                3 -> {
                    TransitionDirection.TOP_IN_BOTTOM_OUT
                }

                else -> TransitionDirection.NONE
            }
            animationType = j
        }

        if (dialog != null) {
            animationType?.let {
                dialog.animationType = it
            }
            // Wrapping the task in a main-looper Handler makes it run on the UI thread after the
            // current message, whichever thread calls this.
            Handler(Looper.getMainLooper()).post(
                DispatchTask(
                    dialog,
                    21
                )
            )
        }

        dialog?.getRnViewCallback()
        // Returns true whether or not a container was found.
        return true
    }

    /**
     * 显示非阻塞RN容器
     */
    fun showReactNonBlockContainer(activity: Activity, url: String): Boolean {
        val rootView = activity.window?.decorView?.rootView?.findViewById<FrameLayout>(android.R.id.content)
        if (rootView?.findViewById<EvviNiaNonBlockContainer>(R.id.react_non_block_view_container) != null) {
            // 当前页面已存在非阻塞容器，只允许存在一个非阻塞容器，不需要处理该条deeplink，返回false就ok
            return false
        }
        if (rootView != null) {
            // Re-checks the view tree and claims the root in one locked step. add returns false
            // while an earlier attach for this root is still queued, so two quick calls cannot
            // both queue a container.
            synchronized(pendingAttachRoots) {
                if (rootView.findViewById<EvviNiaNonBlockContainer>(R.id.react_non_block_view_container) != null ||
                    !pendingAttachRoots.add(rootView)
                ) {
                    return false
                }
            }
        }
        val model = ReactDeeplinkParamsConfig<ReactNonBlockContainerUIConfig>().convertUrlToModel(
            url = url
        )

        val evviNiaContainer = EvviNiaNonBlockContainer(activity, model)

        evviNiaContainer.showLoadingIfNeeded()

        val uri = Uri.parse(url)
        val childParams = ReactNonBlockContainerUIConfig(
            topLeftX = uri.getQueryParameter("x")?.toDoubleOrNull()?.toInt() ?: 0,
            topLeftY = uri.getQueryParameter("y")?.toDoubleOrNull()?.toInt() ?: 0,
            width = uri.getQueryParameter("width")?.toDoubleOrNull()?.toInt(),
            height = uri.getQueryParameter("height")?.toDoubleOrNull()?.toInt(),
            backgroundColor = uri.getQueryParameter("backgroundColor") ?: "",
            borderRadius = uri.getQueryParameter("borderRadius")?.toDoubleOrNull()?.toInt() ?: 0,
            animationType = when (uri.getQueryParameter("animationType") ?: "") {
                "side" -> TransitionDirection.LEFT_IN_RIGHT_OUT
                "bottom" -> TransitionDirection.BOTTOM_IN_TOP_OUT
                "top" -> TransitionDirection.TOP_IN_BOTTOM_OUT
                else -> TransitionDirection.NONE
            },
            animationDuration = uri.getQueryParameter("animationDuration")?.toDoubleOrNull()?.toLong() ?: 500,
            yAlignMode = uri.getQueryParameter("yAlignMode") ?: "bottom"
        )

        model.childParams = childParams
        (model.childParams as ReactNonBlockContainerUIConfig?)?.let {
            // The show path passes false for the movement flag, while updateReactNonBlockView
            // passes true.
            evviNiaContainer.applyConfig(
                it,
                false
            )
        }

        rootView?.post {
            addNonBlockViewToLayout(rootView, evviNiaContainer)
            synchronized(pendingAttachRoots) {
                pendingAttachRoots.remove(rootView)
            }
        }
        return true
    }

    override fun updateReactNonBlockView(
        activity: Activity,
        params: HashMap<String?, Any?>
    ): Boolean {
        val dialog = activity.window?.decorView?.rootView?.findViewById<FrameLayout>(android.R.id.content)
            ?.findViewById<EvviNiaNonBlockContainer>(R.id.react_non_block_view_container)
        if (dialog != null) {
            var animationType: TransitionDirection? = null
            // as? Number drops strings instead of parsing them, unlike the remove path. For
            // example, "animationType" = "2" turns into null here, and the when then falls to
            // NONE.
            val x = (params.get("x") as? Number)?.toInt()
            val y = (params.get("y") as? Number)?.toInt()
            val width = (params.get("width") as? Number)?.toInt()
            val height = (params.get("height") as? Number)?.toInt()

            if (params.get("animationType") != null) {
                val j = when ((params.get("animationType") as? Number)?.toInt()) {
                    1 -> {
                        TransitionDirection.LEFT_IN_RIGHT_OUT
                    }

                    2 -> {
                        TransitionDirection.BOTTOM_IN_TOP_OUT
                    }

                    3 -> {
                        TransitionDirection.TOP_IN_BOTTOM_OUT
                    }

                    else -> TransitionDirection.NONE
                }
                animationType = j
            }

            // Only position, size and animation come from params here, and this path is applied
            // with isMovement set to true.
            dialog.applyConfig(
                ReactNonBlockContainerUIConfig(
                    topLeftX = x,
                    topLeftY = y,
                    width = width,
                    height = height,
                    animationType = animationType
                ),
                isMovement = true
            )
        }
        // Returns true even when no container is present.
        return true
    }


}
