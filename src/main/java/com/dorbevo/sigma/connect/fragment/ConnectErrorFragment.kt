/*
 * Shows a connection error screen whose two buttons both close the host activity. On view creation
 * it sets up the buttons, the status bar and toolbar, and sends any passed error arguments to the
 * view model's upload. Mavericks calls invalidate when state changes, which routes each view model
 * state into handleState.
 */
package com.dorbevo.sigma.connect.fragment

import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import com.airbnb.mvrx.MavericksView
import com.airbnb.mvrx.argsOrNull
import com.airbnb.mvrx.fragmentViewModel
import com.blankj.utilcode.util.ClickUtils
import com.sellafen.slytherin.biz_common.base.fragment.BaseFragment
import com.gyf.immersionbar.ImmersionBar
import com.dorbevo.sigma.connect.R
import com.dorbevo.sigma.connect.bean.args.ErrorDataArgs
import com.dorbevo.sigma.connect.databinding.FragmentConnectErrorLayoutBinding
import com.dorbevo.sigma.connect.state.ConnectErrorState
import com.dorbevo.sigma.connect.viewmodel.ConnectErrorViewModel
import ext.collectStateFlow
import by.kirich1409.viewbindingdelegate.viewBinding

class ConnectErrorFragment : BaseFragment(R.layout.fragment_connect_error_layout), MavericksView {

    val viewBinding: FragmentConnectErrorLayoutBinding by viewBinding { fragment ->
        FragmentConnectErrorLayoutBinding.bind(fragment.requireView())
    }

    val viewModel: ConnectErrorViewModel by fragmentViewModel()

    private val args: ErrorDataArgs? by argsOrNull()

    override fun invalidate() {
        // Each state collected from the view model's flow is forwarded to handleState.
        collectStateFlow(viewModel) { state: ConnectErrorState ->
            handleState(state)
        }
    }

    private fun handleState(state: ConnectErrorState) {
        // The error's message and the action that fits its type (AudioPlayer 15).
        app.dispatch3.AudioPlayer(this, 15).invoke(state)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Taps within 500 ms of an accepted tap are ignored, so finish runs once per burst.
        ClickUtils.applySingleDebouncing(viewBinding.ivBack, 500L) {
            activity?.finish()
        }
        ClickUtils.applySingleDebouncing(viewBinding.tvAction, 500L) {
            activity?.finish()
        }
        val immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarColor(R.color.main_black)
        // titleBar offsets the toolbar so it sits below the status bar.
        immersionBar.titleBar(viewBinding.clToolBar).init()
        val backIcon = viewBinding.ivBack
        // 20dp converted to pixels
        val padding = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 20f, Resources.getSystem().displayMetrics
        ).toInt()
        // Grows the touch area by the same amount on every side; at density 3, 20dp gives 60 px
        // each way.
        ClickUtils.expandClickArea(backIcon, padding, padding, padding, padding)
        // When no arguments were passed, args is null and no upload happens.
        args?.let { data ->
            viewModel.uploadFlightErrorData(data)
        }
    }

    /**
     * BaseFragment gets an empty page name, empty id and index 0.
     */
    override fun getPageName(): String {
        return ""
    }

    override fun getPageId(): String {
        return ""
    }

    override fun getPageIndex(): Int {
        return 0
    }

}
