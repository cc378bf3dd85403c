/*
 * Shows the connection detail page for one app and logs the results of its status, sync and
 * disconnect requests. On view creation it sets up back handling, bus listeners and the title,
 * then passes the fragment arguments to the view model and asks for the app status. Each state
 * change runs invalidate, which attaches the controller once and gives it the new state. Leaving
 * the page reads isConnected and, when it is true, starts a refresh of the connected list before
 * finishing the activity.
 */
package com.dorbevo.sigma.connect.fragment

import android.content.res.Resources
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.lifecycleScope
import by.kirich1409.viewbindingdelegate.viewBinding
import com.airbnb.mvrx.MavericksView
import com.airbnb.mvrx.fragmentViewModel
import com.airbnb.mvrx.withState
import com.blankj.utilcode.util.ClickUtils
import com.sellafen.slytherin.biz_common.base.fragment.BaseFragment
import com.ixrara.slytherin.core.utils.LittleBus
import com.gyf.immersionbar.ImmersionBar
import com.dorbevo.sigma.connect.R
import com.dorbevo.sigma.connect.databinding.FragmentConnectGaochiLayoutBinding
import com.dorbevo.sigma.connect.state.GaochiConnectState
import com.dorbevo.sigma.connect.viewmodel.GaochiConnectViewModel
import kotlinx.coroutines.launch
import app.meta.AppMetaRegistry

class GaoChiConnectFragment : BaseFragment(R.layout.fragment_connect_gaochi_layout), MavericksView {

    private val tag = GaoChiConnectFragment::class.simpleName

    val viewBinding by viewBinding(FragmentConnectGaochiLayoutBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The callback is bound to viewLifecycleOwner, so it is removed when the view is
        // destroyed; system back and the back icon both end in finishPage.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finishPage()
            }
        })
        // Taps within 500 ms of the last one are ignored, so a burst of taps finishes the page
        // only once.
        ClickUtils.applySingleDebouncing(viewBinding.ivBack, 500L) {
            finishPage()
        }
        ClickUtils.applySingleDebouncing(viewBinding.tvFeedback, 500L) {
            // 反馈页面
        }

        // A reconnect event asks for the app status again, so the new async result flows into
        // state and invalidate redraws the list.
        LittleBus.getEventBus<Any>("RECONNECT_EVENT").register(this) {
            viewModel.fetchAppStatus()
        }
        LittleBus.getEventBus<Any>("connect_event").register(this) {
            Log.d(tag, "连接成功")
        }

        // uniqueOnly delivers each async result once, so the logs are not repeated when the view
        // is recreated.
        viewModel.onAsync(
            asyncProp = GaochiConnectState::syncStatusAsync,
            onFail = { Log.e(tag, "获取灰度设备Id列表失败") },
            onSuccess = { Log.d(tag, "灰度设备Id列表：$it") },
            deliveryMode = uniqueOnly()
        )
        viewBinding.rcvView.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            Log.d(tag, "LayoutChange :rcvView.height = ${viewBinding.rcvView.height}")
            Log.d(tag, "LayoutChange :rcvView.paddingTop = ${viewBinding.rcvView.paddingTop}")
            Log.d(tag, "LayoutChange :rcvView.paddingBottom = ${viewBinding.rcvView.paddingBottom}")
            Log.d(tag, "LayoutChange :rcvView.paddingStart = ${viewBinding.rcvView.paddingStart}")
            Log.d(tag, "LayoutChange :rcvView.paddingEnd = ${viewBinding.rcvView.paddingEnd}")
        }
        viewModel.onAsync(
            asyncProp = GaochiConnectState::appStatusAsync,
            onFail = { Log.e(tag, "请求APP状态失败") },
            onSuccess = { Log.d(tag, "APP状态：$it") },
            deliveryMode = uniqueOnly()
        )
        viewModel.onAsync(
            asyncProp = GaochiConnectState::disConnectAsync,
            onFail = { Log.e(tag, "断开连接失败") },
            onSuccess = { Log.d(tag, "断开连接结果：$it") },
            deliveryMode = uniqueOnly()
        )

        ImmersionBar.with(this).apply {
            statusBarColor(R.color.main_black)
            titleBar(viewBinding.clToolBar)
        }.init()
        // 扩大返回按钮的点击区域
        viewBinding.ivBack.also {
            // Converts 20 dp to pixels with the system display metrics; at density 3.0 the icon
            // gains 60 px on every side.
            val p = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, Resources.getSystem().displayMetrics).toInt()
            ClickUtils.expandClickArea(it, p, p, p, p)
        }

        // A missing or blank app name falls back to the display name of APP_METAS[3]; if that is
        // also null, the title is set to null.
        val appName = arguments?.getString("fragment_key_app_name")?.takeIf { it.isNotBlank() }
            ?: AppMetaRegistry.APP_METAS[3]?.getDisplayName()
        viewBinding.tvTitle.text = appName
        // setStatus runs only when arguments exist, while the status fetch below always runs after
        // it.
        arguments?.let {
            viewModel.setStatus(it)
        }
        viewModel.fetchAppStatus()
    }

    /**
     * 关闭页面
     */
    fun finishPage() {
        // withState reads the current state synchronously, so the choice uses the latest
        // isConnected value.
        val isConnect = withState(viewModel) { it.isConnected }
        if (isConnect) {
            lifecycleScope.launch {
                viewModel.refreshConnectedList()
            }
            // finish is called without waiting for the refresh launched above.
            activity?.finish()
        } else {
            activity?.finish()
        }
    }

    override fun invalidate() {
        withState(viewModel) { state ->
            if (viewBinding.rcvView.adapter == null) {
                viewBinding.rcvView.setController(controller)
            }
            controller.setData(state)
            com.sellafen.slytherin.biz_common.fragment.collection.IndexedCallback(this, 13).invoke(state)
        }
    }

    override fun getPageId(): String = "usercenter_page"

    override fun getPageName(): String = "usercenter_link_health_app_detail"

    override fun getPageIndex(): Int = 84850

    val viewModel: GaochiConnectViewModel by fragmentViewModel(GaochiConnectViewModel::class)

    /**
     * lazy keeps a single controller for the fragment, reused by every invalidate call.
     */
    private val controller by lazy { GaochiConnectController() }

}
