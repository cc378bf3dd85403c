/*
 * Shows a list screen of apps driven by `ConnectAppViewModel`. On view creation it wires a
 * debounced back button and listens for "RefreshConnectedListEvent" to reload the connected list.
 * It styles the status bar and enlarges the back tap area. It then asks the view model for either
 * the list described by the arguments or the full list. Mavericks calls `invalidate` on state
 * changes, and `invalidate` rebuilds the list rows from the new `AppInfoState`.
 */
package com.dorbevo.sigma.connect.fragment

import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.mvrx.MavericksView
import com.airbnb.mvrx.argsOrNull
import com.airbnb.mvrx.fragmentViewModel
import com.sellafen.slytherin.biz_common.base.fragment.BaseFragment
import com.ixrara.slytherin.core.utils.LittleBus
import com.gyf.immersionbar.ImmersionBar
import com.dorbevo.sigma.connect.R
import com.dorbevo.sigma.connect.bean.args.AllAppArgs
import com.dorbevo.sigma.connect.databinding.FragmentConnectAppsBinding
import com.dorbevo.sigma.connect.state.AppInfoState
import com.dorbevo.sigma.connect.viewmodel.ConnectAppViewModel
import app.dispatch4.DispatchFunction
import extensions.selectSubscribe
import by.kirich1409.viewbindingdelegate.viewBinding

class ConnectAppFragment : BaseFragment(R.layout.fragment_connect_apps)
    ,MavericksView {

    /**
     * Null when the fragment is opened without arguments, which selects `gotoAll` in
     * `onViewCreated`.
     */
    private val args: AllAppArgs? by argsOrNull()


    val viewBinding by viewBinding { FragmentConnectAppsBinding.bind(it.requireView()) }

    val viewModel:ConnectAppViewModel by fragmentViewModel()


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //点击返回上层
        com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(viewBinding.ivBack, 500L) {
            findNavController().popBackStack()
        }

        // Registered with this fragment as owner, and each event on this key triggers a fresh
        // fetch of connected apps.
        LittleBus
            .getEventBus<Any>("RefreshConnectedListEvent")
            .register(this) {
                viewModel.gotoGetConnectedAppList()
            }

        //保持状态栏与位置栏布局模式一致
        ImmersionBar.with(this).run {
            statusBarColor(R.color.main_black)
            titleBar(viewBinding.clToolBar).init()
        }
        val backView = viewBinding.ivBack
        // 20dp on every side; at density 2.0 this adds 40 px around the back icon.
        val expandSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, Resources.getSystem().displayMetrics).toInt()
        com.blankj.utilcode.util.ClickUtils.expandClickArea(backView, expandSize, expandSize, expandSize, expandSize)
        viewBinding.rcvDiary.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        if(args!=null){
            // Reads the delegate again, relying on the null check just above.
            viewModel.gotoGetAllAppList(args!!)
        }else{
            viewModel.gotoAll()
        }
    }

    override fun invalidate() {
        // Subscribes to the view model's state, and each delivered `AppInfoState` rebuilds the
        // rows.
        viewModel.selectSubscribe {
            this.buildModels2(it)
        }
    }

    // One row per app of the state, built by the list's model builder.
    private fun buildModels2(state: AppInfoState) {
        // `withModels` replaces the rows on every call, so each state update redraws the whole
        // list.
        viewBinding.rcvDiary.withModels { DispatchFunction(state, 15).invoke(this) }
    }

    override fun getPageId(): String = "usercenter_page"

    override fun getPageName(): String = "usercenter_link_health_apps"

    override fun getPageIndex(): Int = 84848

}
