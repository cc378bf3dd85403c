/*
 * Shows the user's shoes in a two-column grid and reloads them when the cross-platform event
 * bridge reports that a shoe was added. On view creation it widens the back button's touch area
 * and ties three async results of EquipmentViewModel to a list rebuild. It then registers the
 * bridge listener and requests the list with a single-element request holding 1. The listener
 * stays registered until onDestroy, and invalidate also rebuilds the grid on every state change.
 */
package com.dorbevo.sigma.run.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import app.download7.CrossPlatformEventBridge
import app.download7.BridgeEventListener
import by.kirich1409.viewbindingdelegate.viewBinding
import com.airbnb.mvrx.MavericksView
import com.airbnb.mvrx.args
import com.airbnb.mvrx.fragmentViewModel
import com.airbnb.mvrx.withState
import com.sellafen.slytherin.biz_common.base.fragment.BaseFragment
import com.google.gson.Gson
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.databinding.FragmentEquipmentLayoutBinding
import com.dorbevo.sigma.run.state.EquipmentState
import com.dorbevo.sigma.run.viewmodel.EquipmentViewModel
import com.dorbevo.sigma.trail.bean.response.GetShoesResponse
import app.event.RNAddShoesResponse
import app.log.AppLog
import app.request.ShoesListRequest
import app.chat.midautumn.ChatActionFunction
import java.util.Collections

class EquipmentFragment : BaseFragment(R.layout.fragment_equipment_layout), MavericksView {

    private val viewModel: EquipmentViewModel by fragmentViewModel(EquipmentViewModel::class)
    /**
     * simpleName is nullable, so log calls may receive a null tag.
     */
    private val tag = EquipmentFragment::class.simpleName
    val viewBinding: FragmentEquipmentLayoutBinding by viewBinding(FragmentEquipmentLayoutBinding::bind)
    val args: GetShoesResponse by args()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val ivBack = viewBinding.ivBack
        // 20dp converted with the system display metrics; at density 2.0 each side of the back
        // button gains 40px of touch area.
        val expandSize = android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, 20f, android.content.res.Resources.getSystem().displayMetrics).toInt()
        com.blankj.utilcode.util.ClickUtils.expandClickArea(ivBack, expandSize, expandSize, expandSize, expandSize)
        viewBinding.rcvEquip.layoutManager = GridLayoutManager(requireContext(), 2)

        // uniqueOnly() fires each callback at most once per distinct Async value, so a restored
        // state does not rerun them. Failures are only printed, and the list keeps its last
        // content.
        viewModel.onAsync(EquipmentState::equipmentsListAsync, uniqueOnly(),
            onFail = { error -> error.printStackTrace() }, onSuccess = { viewBinding.rcvEquip.requestModelBuild() })
        viewModel.onAsync(EquipmentState::clearShoesAsync, uniqueOnly(),
            onFail = { error -> error.printStackTrace() }, onSuccess = { viewBinding.rcvEquip.requestModelBuild() })
        viewModel.onAsync(EquipmentState::selectShoesAsync, uniqueOnly(),
            onFail = { error -> error.printStackTrace() }, onSuccess = { viewBinding.rcvEquip.requestModelBuild() })

        com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(viewBinding.ivBack, 500L) { requireActivity().finish() }
        CrossPlatformEventBridge.instance.registerListener(addShoesCallback)

        val equipmentViewModel = viewModel
        // Built the same way as the reload in addShoesCallback, so both fetch the same list.
        val request = ShoesListRequest(Collections.singletonList(1))
        equipmentViewModel.getShoesList(request)
    }

    /**
     * Because this is a property initializer, it already exists when onViewCreated registers it,
     * even though it is declared below.
     */
    private val addShoesCallback = BridgeEventListener { body ->
        AppLog.logInfo(tag, "RN add shoes -> $body")
        Gson().fromJson(body, RNAddShoesResponse::class.java).run {
            // Only a payload with result 0 and the event key bludgerAddShoesCompleted triggers a
            // reload; any other event is logged and ignored.
            if (result == 0) {
                if (value.getEventKey() == "bludgerAddShoesCompleted") {
                    viewModel.getShoesList(ShoesListRequest(Collections.singletonList(1)))
                }
            }
        }
    }

    /** A shoe item's click: selects the shoe at [position], or unselects it when it is selected. */
    fun onShoeItemClick(position: Int) {
        // withState reads the current state synchronously and passes it to the function object
        // built from position and the view model.
        withState(viewModel) { ChatActionFunction(position, viewModel).invoke(it) }
    }

    override fun onDestroy() {
        super.onDestroy()
        CrossPlatformEventBridge.instance.unregisterListener(addShoesCallback)
    }

    override fun invalidate() =
        withState(viewModel) {
            // Called by Mavericks after state changes, so the grid is rebuilt on any state change
            // as well as in the async success callbacks.
            viewBinding.rcvEquip.requestModelBuild()
        }

    override fun getPageName(): String = ""

    override fun getPageId(): String = ""

    override fun getPageIndex(): Int = 0
}
