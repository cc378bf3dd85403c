/*
 * Screen for linking a Garmin account. Its arguments seed a Mavericks view model, which then loads
 * status; each successful status request re-renders the screen through invalidate. A
 * "connect_event" on the bus starts an IO coroutine that records a click, requests an auth token,
 * and opens the auth route when a non-empty httpLocation arrives. Back press, the back button and
 * "RECONNECT_EVENT" all go through handleExit, and a successful disconnect finishes the activity
 * directly.
 */
package com.dorbevo.sigma.connect.fragment

import app.zalnoren.proto.EventType
import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.lifecycleScope
import by.kirich1409.viewbindingdelegate.viewBinding
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.mvrx.MavericksView
import com.airbnb.mvrx.fragmentViewModel
import com.airbnb.mvrx.withState
import com.alibaba.android.arouter.launcher.ARouter
import com.sellafen.slytherin.biz_common.base.fragment.BaseFragment
import com.ixrara.slytherin.core.utils.LittleBus
import com.gyf.immersionbar.ImmersionBar
import com.dorbevo.sigma.connect.R
import com.dorbevo.sigma.connect.databinding.FragmentConnectGarminLayoutBinding
import com.dorbevo.sigma.connect.state.GarminConnectState
import com.dorbevo.sigma.connect.viewmodel.GarminConnectViewModel
import feature.connect.ConnectAuthProvider
import app.network6.NetworkStatsCollector
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.log.AppLog
import app.meta.AppMetaRegistry
import app.router2.FlooRouter
import app.tracking.EventTracker
import app.tracking.TrackEvent

class GarminConnectFragment : BaseFragment(R.layout.fragment_connect_garmin_layout), MavericksView {
    var hasPendingResult = false
    var commonDialog: CommonDialogFragment? = null
    private val tag = GarminConnectFragment::class.simpleName

    val binding by viewBinding(FragmentConnectGarminLayoutBinding::bind)

    val viewModel: GarminConnectViewModel by fragmentViewModel()

    private val authProvider by lazy { ConnectAuthProvider() }

    override fun getPageId() = "usercenter_page"
    override fun getPageName() = "usercenter_link_health_app_detail"
    override fun getPageIndex() = 84850

    /**
     * Reads isConnected from the current state synchronously. When it is true, it launches a post
     * of true on "health_app_connected" before finishing the activity. In both branches the
     * activity is finished.
     */
    fun handleExit() {
        val isConnected = withState(viewModel) { it.isConnected }

        if (isConnected) {
            lifecycleScope.launch {
                LittleBus.getEventBus<Any>("health_app_connected").post(true)
            }
            activity?.finish()
            return
        }
        activity?.finish()
    }

    /**
     * Triggered from the "connect_event" bus subscription registered in onViewCreated, not from a
     * click listener in this file.
     */
    fun goToGarminAuthPage() {

        // Tracking and the token request run off the main thread on the fragment's lifecycle scope.
        lifecycleScope.launch(Dispatchers.IO) {
            EventTracker.get().track(TrackEvent.Builder().apply {
                eventId = 84856
                pageName = "usercenter_link_health_apps"
                eventName = "usercenter_link_detail_go"
                eventType = EventType.CLICK
                putExtra(2, "link_health_app_type")
            })
            // Each emitted response is handled independently. Null data, a null httpLocation or an
            // empty string only produce the log line below.
            NetworkStatsCollector.wrapFlow(authProvider.connectAuthApi.requestAuthToken(), null)
                .collect { response ->
                    val data = response.data
                    // A null inside a Kotlin string template prints as "null", so the log reads
                    // either "received" or "null".
                    AppLog.logInfo(
                        "ConnectAppFragment",
                        "Auth token request result: ${if (data?.httpLocation != null) "received" else null}"
                    )
                    // The location string is passed to the auth route under "authTokenResult",
                    // after an impression event is recorded.
                    data?.httpLocation?.takeIf { it.isNotEmpty() }?.let { authToken ->

                        EventTracker.get().track(TrackEvent.Builder().apply {
                            eventId = 86954
                            pageName = "usercenter_link_health_app_detail"
                            eventName = "usercenter_garmin_auth_url_result"
                            putExtra(2, "link_health_app_type")
                            eventType = EventType.IMPRESSION
                        })
                        FlooRouter.build("sigma://app/garmin/auth")
                            .withString("authTokenResult", authToken)
                            .navigate(activity, null)

                    }
                }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        LottieCompositionFactory.fromUrl(
            requireContext().applicationContext,
            "https://media.example/fe-platform-file/104101b832428n13ggo061qt6lmjoju0007e3dmkt5b4os"
        )

        // Add back press callback
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                handleExit()
            }
        })

        // With the 500 ms debounce, repeated taps within that window trigger handleExit only once.
        com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(binding.ivBack, 500L) {
            handleExit()
        }

        com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(binding.tvFeedback, 500L) {
            EventTracker.get().track(TrackEvent.Builder().apply {
                eventId = 84855
                pageName = "usercenter_link_health_app_detail"
                eventName = "usercenter_link_detail_feedback_go"
            })
            ARouter.getInstance().build("/feedback/intercepted/activity")
                .withInt("feedback_type_key", 2)
                .withString("choose_key", "70")
                .withSerializable("extra_event_entity", null)
                .navigation()
        }

        // System connection event, close page
        LittleBus.getEventBus<Any>("RECONNECT_EVENT").register(this) {
            // A reconnect event exits the page the same way as pressing back.
            handleExit()
        }

        // Sports connection button click event
        LittleBus.getEventBus<Any>("connect_event").register(this) {
            goToGarminAuthPage()
        }

        // uniqueOnly() means a given async result is delivered once, so a recreated view does not
        // finish the activity again for an old success.
        viewModel.onAsync(
            GarminConnectState::disConnectAsync,
            uniqueOnly(),
            onFail = { AppLog.logInfo("ConnectAppFragment", "Disconnect failed: ${it.message}") },
            onSuccess = { activity?.finish() }
        )

        // Keep the list's end in view when its height shrinks
        binding.rcvView.addOnLayoutChangeListener { _, _, _, _, bottom, _, _, _, oldBottom ->
            if (oldBottom > bottom) {
                // When the list's bottom edge moves up, the list scrolls by the difference so its
                // end stays visible. For example, oldBottom 1800 and bottom 1200 give scrollBy(0,
                // 600). Growth in height is ignored.
                binding.rcvView.scrollBy(0, oldBottom - bottom)
            }
        }

        // postInvalidate schedules invalidate, so a successful status result re-renders the screen
        // from state.
        viewModel.onAsync(
            GarminConnectState::appStatusAsync,
            uniqueOnly(),
            onFail = { AppLog.logInfo("ConnectAppFragment", "App status request failed: ${it.message}") },
            onSuccess = { postInvalidate() }
        )
        viewModel.onAsync(
            GarminConnectState::syncStatusAsync,
            uniqueOnly(),
            onFail = { AppLog.logInfo("ConnectAppFragment", "Sync status request failed: ${it.message}") },
            onSuccess = { postInvalidate() }
        )

        // Status bar color and toolbar offset
        ImmersionBar.with(this).statusBarColor(R.color.main_black).titleBar(binding.clToolBar).init()

        // 20dp on each side of the back button
        val expandSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 20f, Resources.getSystem().displayMetrics
        ).toInt()
        // The size uses the system display metrics, not the context's. At density 3.0, 20dp
        // becomes 60px, added on each of the four sides.
        com.blankj.utilcode.util.ClickUtils.expandClickArea(binding.ivBack, expandSize, expandSize, expandSize, expandSize)

        val appNameFromArgs = arguments?.getString("fragment_key_app_name")
        // A non-blank argument wins. A null or blank one falls back to the display name in
        // APP_METAS[2], and the text is null if that entry is missing too.
        binding.tvTitle.text = appNameFromArgs?.takeIf { it.isNotBlank() }
            ?: AppMetaRegistry.APP_METAS[2]?.getDisplayName()


        // Initial state from the fragment arguments
        arguments?.let { args ->
            val isConnectedParam = args.getString("fragment_key_is_connected", "false")

            // toBoolean is true only for "true" in any letter case. "TRUE" gives true, while "yes"
            // or "1" give false, and a missing key uses the "false" default.
            val isConnected = isConnectedParam?.toBoolean() ?: false

            // initState runs only when arguments exist. loadStatus below runs either way, after
            // any initial state has been applied.
            viewModel.initState(args, isConnected)
        }

        viewModel.loadStatus()
    }


    /**
     * Mavericks calls this on state changes. The current state is handed to IndexedCallback with
     * this fragment and 14, and the trailing Unit makes the expression body match invalidate's
     * return type.
     */
    override fun invalidate() = withState(viewModel) {
        com.sellafen.slytherin.biz_common.fragment.collection.IndexedCallback(this, 14).invoke(it); Unit
    }
}
