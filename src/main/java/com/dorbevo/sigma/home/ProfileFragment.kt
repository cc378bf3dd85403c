/*
 * Hosts a profile screen drawn by an RN view inside a plain FrameLayout, and forwards long-link
 * connection status messages to that view as events. The RN view is wrapped in RnViewController
 * and kept in rnViewHolder, whose active flag records the last visibility sent, so the view is
 * told only when that changes. The pause, resume and hidden callbacks recompute visibility and
 * also add or remove messageListener on LongLinkHub. Avatar clip events are collected for as long
 * as the view exists, and are only logged.
 */
package com.dorbevo.sigma.home

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import analytics.events.ClipAvatarTracker
import app.download7.CrossPlatformEventBridge
import com.sellafen.slytherin.biz_common.base.fragment.BaseHomeFragment
import com.google.gson.reflect.TypeToken
import com.lorvodex.rn.bridge.business.CrossPlatformEvent
import com.lorvodex.rn.spi.IRnView
import com.dorbevo.sigma.connect.repo.bean.dto.ConnectResultStatus
import app.threads.GsonProvider
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import app.log.AppLog
import app.longlink.event.LongLinkHub
import app.router2.FlooRouter
import app.recovery.RunLogSink
import app.home.SelectableController
import app.home.ToggleHolder

class ProfileFragment : BaseHomeFragment() {
    private val logTag = ProfileFragment::class.java.simpleName
    /**
     * The same key is passed to every addListener and removeListener call in this fragment.
     */
    private val dataImportKey = "dataImport"

    /**
     * Holds the current controller and the last visibility sent to it; active is null when nothing
     * has been sent, so the next comparison always forces a notification.
     */
    private val rnViewHolder = ToggleHolder()

    override fun onCreate(savedInstanceState: Bundle?) {
        LongLinkHub.addListener(dataImportKey, messageListener)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Returned in every case, so the fragment has a view even when the activity is invalid or
        // no RN view is created.
        val root = FrameLayout(requireContext()).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }

        val activity = activity
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            AppLog.logError(logTag, "Activity is not valid, skip creating RN view")
            return root
        }
        val routerParams = "custom_backgroundColor=%230E0E11&hiddenLoading=true&disableLifecycleEventWhenInvisible=true"
        // A null result leaves root empty and stores no controller.
        val rnView = FlooRouter.createRnView(requireActivity(), "sigma://rn/snitch-rn/personal?$routerParams")
        if (rnView != null) {
            val nextController = RnViewController(rnView)
            // Release the previously attached RN view before attaching the new one
            val previous = rnViewHolder.controller
            if (previous != null) {
                // Clearing controller and active before destroy stops later visibility callbacks
                // from reaching the destroyed view, and gives the new controller a fresh
                // notification.
                rnViewHolder.controller = null
                rnViewHolder.active = null
                previous.destroy()
            }
            rnViewHolder.controller = nextController
            root.addView(rnView)
        }
        return root
    }

    override fun onDestroyView() {
        LongLinkHub.removeListener(dataImportKey)
        // Same teardown as in onCreateView; the controller belongs to the view, so it is destroyed
        // along with it.
        val previous = rnViewHolder.controller
        if (previous != null) {
            rnViewHolder.controller = null
            rnViewHolder.active = null
            previous.destroy()
        }
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        RunLogSink.logLine("onHiddenChanged:", hidden, logTag)
        // Example: if the fragment is shown again while paused, isResumed is false, so shouldShow
        // stays false and the RN view waits for onResume.
        val shouldShow = isResumed && !isHidden
        val controller = rnViewHolder.controller
        // Only notify the RN view when its active state actually changes
        if (controller != null && rnViewHolder.active != shouldShow) {
            rnViewHolder.active = shouldShow
            controller.setActive(shouldShow)
        }
        if (hidden) {
            LongLinkHub.removeListener(dataImportKey)
        } else {
            LongLinkHub.addListener(dataImportKey, messageListener)
        }
    }

    override fun onPause() {
        val controller = rnViewHolder.controller
        // active != false holds for both true and null, so a pause right after a reset still sends
        // setActive(false) once.
        if (controller != null && rnViewHolder.active != false) {
            rnViewHolder.active = false
            controller.setActive(false)
        }
        LongLinkHub.removeListener(dataImportKey)
        super.onPause()
    }

    override fun onResume() {
        LongLinkHub.addListener(dataImportKey, messageListener)
        super.onResume()
        // A resumed but hidden tab yields false, so the view is activated only when it is both
        // resumed and visible.
        val shouldShow = isResumed && !isHidden
        val controller = rnViewHolder.controller
        if (controller != null && rnViewHolder.active != shouldShow) {
            rnViewHolder.active = shouldShow
            controller.setActive(shouldShow)
        }
    }

    /**
     * 监听长连接下发的消息
     */
    private val messageListener = object: LongLinkHub.EventListener2 {
        override fun onMessageReceived(connectResultStatus: ConnectResultStatus) {
            val activity: Activity? = activity
            // Messages can arrive while the fragment is detached or its activity is closing; such
            // messages are dropped instead of forwarded.
            if (activity == null || activity.isFinishing || activity.isDestroyed || !isAdded) {
                AppLog.logWarn(logTag, "Fragment not in valid state, skip message")
                return
            }
            AppLog.logError(logTag, "LongMessageManager onMessageReceived:$connectResultStatus")
            // The status is serialized with Gson into the payload of the snitch_sync_status event.
            val jsonString: String =
                GsonProvider.plainGson.toJson(connectResultStatus, object : TypeToken<ConnectResultStatus>() {}.type)
            AppLog.logError(logTag, "LongMessageManager onMessageReceived:传给RN的字符串:$jsonString")
            CrossPlatformEventBridge.dispatchEvent(
                CrossPlatformEvent(
                    "snitch_sync_status",
                    jsonString
                )
            )
        }
    }

    /**
     * Maps activation to onViewAppearChanged and teardown to the view's own destroy.
     */
    private class RnViewController(private val view: IRnView) : SelectableController {
        override fun setActive(active: Boolean) {
            view.onViewAppearChanged(active)
        }

        override fun destroy() {
            view.destroy()
        }
    }

    override fun getPageIndex(): Int = 84404
    override fun getPageId(): String = "appframe_page"
    override fun getPageName(): String = "tab_page_my"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs in the view lifecycle scope, so collection stops when the view is destroyed and
        // starts again with each new view.
        viewLifecycleOwner.lifecycleScope.launch {
            ClipAvatarTracker.eventFlow.collect(ClipResultCollector)
        }
    }

    companion object {
        const val defaultFlag = 0
        /**
         * Shared by all instances; it logs the clip path on success and ignores any event key
         * other than the two listed.
         */
        private val ClipResultCollector = object : FlowCollector<ClipAvatarTracker.ClipEvent> {
            override suspend fun emit(value: ClipAvatarTracker.ClipEvent) {
                when (value.eventKey) {
                    "clip_avatar_ok" -> {
                        Log.d("handleClipResult", "BusEvent: ${value.clipPath}")
                    }
                    "clip_avatar_cancle" -> {
                        Log.d("handleClipResult", "BusEventCancle")
                    }
                }
            }
        }
    }
}
