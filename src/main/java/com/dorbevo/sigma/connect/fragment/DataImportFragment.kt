/*
 * Shows the linked data-import list and keeps it in step with DataImportViewModel through a
 * pull-to-refresh and load-more layout. In onViewCreated the fragment subscribes to each async
 * request in DataImportState, so each result ends the matching refresh or load-more animation or
 * starts a new refresh. It then starts the list, apps and sync-status requests. Events from the
 * cross-platform bridge and from the in-app bus feed the same view model calls, and a scroll
 * listener writes scrolling and at-top flags back to it. Mavericks calls invalidate on every state
 * change, and onDestroy removes the bridge listener and any pending handler callbacks.
 */
package com.dorbevo.sigma.connect.fragment

import android.Manifest
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import by.kirich1409.viewbindingdelegate.viewBinding
import com.airbnb.mvrx.MavericksView
import com.airbnb.mvrx.fragmentViewModel
import com.airbnb.mvrx.withState
import com.sellafen.slytherin.biz_common.base.fragment.BaseFragment
import com.sellafen.slytherin.biz_common.widget.SimpleDialog
import com.ixrara.slytherin.core.utils.LittleBus
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.dorbevo.sigma.connect.R
import com.dorbevo.sigma.connect.databinding.FragmentDataImportLayoutBinding
import com.dorbevo.sigma.connect.dialog.DeleteDialog
import com.dorbevo.sigma.connect.state.DataImportState
import com.dorbevo.sigma.connect.view.CustomRefreshHeader
import com.dorbevo.sigma.connect.viewmodel.DataImportViewModel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import app.download7.CrossPlatformEventBridge
import app.download7.BridgeEventListener
import app.connect.listener.RefreshItemInfo
import rnevent.RnEvent
import app.data.dto.DeleteSelsaRixDto
import app.log.AppLog
import app.connect.listener.DeleteSelsaRixAction
import selsarix.SelsaRixVo
import res.ResUtils
import app.storage.KeyValueStore
import app.fragment.ActionLambda
import duplicate.DuplicateDataDialogManager
import duplicate.DuplicateDataRepository
import feature.connect.ConnectAuthProvider

/**
 * 已链接 的页面
 */
class DataImportFragment : BaseFragment(R.layout.fragment_data_import_layout), MavericksView {

    /**
     * Nullable because simpleName is nullable; it tags the bridge log lines.
     */
    val logTag: String? = DataImportFragment::class.simpleName

    /**
     * Bound from requireView, so it may only be read while the fragment's view exists.
     */
    val viewBinding: FragmentDataImportLayoutBinding by viewBinding { fragment: Fragment ->
        FragmentDataImportLayoutBinding.bind(fragment.requireView())
    }

    val viewModel: DataImportViewModel by fragmentViewModel()

    private val importItems = lazy { mutableListOf<Any>() }
    private val layoutManager = lazy { LinearLayoutManager(requireContext()) }
    private val itemDecoration = lazy { DividerItemDecoration(requireContext(), RecyclerView.VERTICAL) }

    private val refreshHeader = lazy { CustomRefreshHeader(requireContext()) }
    @JvmField
    val repositoryLazy = lazy { DuplicateDataRepository(ConnectAuthProvider()) }
    // The duplicate-data dialog manager, built on first use (while the view exists) by ActionLambda 8.
    val headerAdapter = lazy(ActionLambda(this, 8))
    // The import list with the scroll position kept around an item update (CallbackDispatcher).
    @JvmField
    internal val footerAdapter = lazy { DuplicateDataDialogManager.RecyclerViewHolder(viewBinding.rcvImport) }
    var isRunning: Boolean? = false
    @JvmField
    var pendingEventKey: String? = null
    var dataImportHelper: RefreshItemInfo? = null

    /**
     * Main-looper handler shared by the scroll listener's delayed idle runnable; onDestroy clears
     * every message on it.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    @JvmField
    var snackbar: Snackbar? = null

    @JvmField var shouldRefresh = true

    // Receives events posted by the cross-platform pages
    private val crossPlatformListener = object : BridgeEventListener {
        // Only events with code 0 and one of two event keys do anything; any other code or key is
        // logged and ignored.
        override fun onEvent2(json: String) {
            AppLog.logInfo(logTag, "onCrossPlatformEvent -> $json")
            val event = Gson().fromJson(json, RnEvent::class.java)
            AppLog.logInfo(logTag, "rnEventListener : eventKey = ${event.payload?.eventKey}")
            // A delete from a note detail page removes the record through the view model; the
            // return keeps the second key check from running.
            if (event.code == 0 && event.payload?.eventKey == "snitchNoteDetailDelete") {
                withState(viewModel) {
                    viewModel.deleteSelsaRixLocal(DeleteSelsaRixDto(event.payload?.noteId))
                }
                return
            }
            // A duplicate-note decision updates that note's group, and a successful update reloads
            // the list (see the updateNoteGroupAsync subscription).
            if (event.code == 0 && event.payload?.eventKey == "snitchDuplNoteHandle") {
                withState(viewModel) {
                    viewModel.updateNoteGroup(noteId = event.payload.noteId)
                }
            }
        }
    }

    fun showDeleteDialog(record: SelsaRixVo.SelsaRixInfo?, dataSource: Int) {
        val dialog = DeleteDialog()
        dialog.title = ResUtils.getString(R.string.post_deleteRecordWarning)
        dialog.cancelText = ResUtils.getString(R.string.common_cancel)
        dialog.onCancel = null
        dialog.showCancel = true
        dialog.confirmText = ResUtils.getString(R.string.post_deleteRecord)
        // The current data source is passed with the record; it picks the duplicate or the single
        // delete path. Cancel only dismisses the dialog.
        dialog.onConfirm = { withState(viewModel, DeleteSelsaRixAction(dataSource, this, record)) }
        dialog.showConfirm = true
        // Shown on childFragmentManager, so the dialog belongs to this fragment rather than the
        // activity.
        dialog.show(childFragmentManager, "CommonAlertDialog")
    }

    /**
     * Shows a tip dialog; [content] holds the title and the message separated by a comma.
     */
    fun showTipDialog(content: String?) {
        // The local copy lets the null check smart-cast the context for the builder.
        val context = context
        if (context != null && content != null) {
            // At least one comma is needed and only the first two parts are used. For example,
            // "A,B,C" shows title A and message B, while text with no comma shows no dialog.
            val parts = content.split(",").takeIf { it.size >= 2 }
            if (parts != null) {
                val builder = SimpleDialog.Builder(context)
                builder.messageColor = Color.parseColor("#8AFFFFFF")
                builder.messageSize = 12f
                builder.messageMarginTop = 14
                builder.title = parts[0]
                builder.message = parts[1]
                builder.setPositiveButton(ResUtils.getString(R.string.common_gotIt2)) { dialog, _ ->
                    dialog.dismiss()
                }
                builder.build().show()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered with viewLifecycleOwner, so the bus subscription ends when the view is
        // destroyed; each post requests the list again.
        LittleBus.getEventBus<Any>("RefreshConnectedListEvent").register(viewLifecycleOwner) {
            viewModel.getSelsaRixListAsync()
        }
        // Taps within 500 ms count once, so a double tap cannot finish the activity twice.
        com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(viewBinding.ivBack, 500L) {
            activity?.finish()
        }
        com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(viewBinding.tvHelp) {
            showTipDialog(getString(R.string.connect_dataImportHelp))
        }

        // With uniqueOnly a result is handled once and not replayed when the view re-subscribes. A
        // failed page passes false so the footer shows the failure.
        viewModel.onAsync(
            DataImportState::selsaRixAsync,
            uniqueOnly(),
            onFail = { viewBinding.srlDiaryInConnect.finishLoadMore(false) },
            onSuccess = { viewBinding.srlDiaryInConnect.finishLoadMore() })

        // Both the list refresh and the apps request end the same refresh animation, so either
        // finishing first stops the header.
        viewModel.onAsync(
            DataImportState::refreshSelsaRixAsync,
            uniqueOnly(),
            onFail = { viewBinding.srlDiaryInConnect.finishRefresh(false) },
            onSuccess = { viewBinding.srlDiaryInConnect.finishRefresh() })
        viewModel.onAsync(
            DataImportState::allAppsAsync,
            uniqueOnly(),
            onFail = { viewBinding.srlDiaryInConnect.finishRefresh(false) },
            // The app statuses then fill the list's apps group and its cache (initListener$12).
            onSuccess = { viewBinding.srlDiaryInConnect.finishRefresh(); (app.connect.listener.DataImportResultCollector(this@DataImportFragment, null) as suspend (Any?) -> Unit)(it) })
        // autoRefresh runs the header animation and then calls onRefresh, so a successful delete
        // reloads the list through refreshSelsaRix.
        viewModel.onAsync(
            DataImportState::deleteSelsaRixAsync,
            uniqueOnly(),
            onFail = {},
            onSuccess = { viewBinding.srlDiaryInConnect.autoRefresh() })
        // This calls refreshSelsaRix directly rather than autoRefresh, so the list reloads without
        // the header animation.
        viewModel.onAsync(
            DataImportState::updateNoteGroupAsync,
            uniqueOnly(),
            onFail = {},
            onSuccess = { viewModel.refreshSelsaRix() })

        // A successful sync-status result triggers autoRefresh, which plays the header animation
        // and reloads the list through onRefresh.
        viewModel.onAsync(
            DataImportState::syncStatusAsync,
            uniqueOnly(),
            onFail = {},
            onSuccess = { viewBinding.srlDiaryInConnect.autoRefresh() }
        )
        // 设置刷新头
        viewBinding.srlDiaryInConnect.setRefreshHeader(refreshHeader.value)

        viewBinding.srlDiaryInConnect.setEnableRefresh(true)
        // A pull reloads the list through refreshSelsaRix; reaching the bottom asks for more
        // through getSelsaRixListAsync.
        viewBinding.srlDiaryInConnect.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                viewModel.refreshSelsaRix()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                viewModel.getSelsaRixListAsync()
            }
        })
        // Registered here but removed only in onDestroy, so one registration is expected for each
        // fragment instance.
        CrossPlatformEventBridge.instance.registerListener(crossPlatformListener)

        // Request code 1 is used for the notification permission prompt; nothing else is requested
        // only when the flag is false.
        viewModel.onEach(DataImportState::isRequestNotificationPermission, uniqueOnly()) {
            if (it) {
                requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), 1)
            }
        }
        // When the state reports new data, the list refreshes with the header animation.
        viewModel.onEach(DataImportState::showNewDataToast, uniqueOnly()) {
            if (it) {
                viewBinding.srlDiaryInConnect.autoRefresh()
            }
        }
        //状态栏padding
        ImmersionBar.with(this).statusBarColor(R.color.main_black).titleBar(viewBinding.clToolBar).init()
        // Converts 20 dp to pixels with the system display density. At a density of 3.0 this gives
        // 60 px, added to each side of the back button's touch area.
        val expandSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            20f,
            Resources.getSystem().displayMetrics
        ).toInt()
        com.blankj.utilcode.util.ClickUtils.expandClickArea(viewBinding.ivBack, expandSize, expandSize, expandSize, expandSize)
        // These locals are captured by the scroll listener and hold its state across callbacks.
        var isFirstScroll = true
        val handler = mainHandler
        var pendingRunnable: Runnable? = null
        viewBinding.rcvImport.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
                super.onScrollStateChanged(rv, newState)
                when (newState) {
                    // On idle a 500 ms timer is armed before scrolling is reported as stopped. Any
                    // earlier timer is removed first, so only the latest idle counts.
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        pendingRunnable?.let { handler.removeCallbacks(it) }
                        val idleRunnable = Runnable {
                            isFirstScroll = true
                            viewModel.isScrolling.set(false)
                        }
                        pendingRunnable = idleRunnable
                        handler.postDelayed(idleRunnable, 500)
                    }

                    // isScrolling is set once for each run of scrolling; cancelling the idle timer
                    // keeps the flag true when a new drag starts within 500 ms of stopping.
                    RecyclerView.SCROLL_STATE_DRAGGING, RecyclerView.SCROLL_STATE_SETTLING -> {
                        if (isFirstScroll) {
                            isFirstScroll = false
                            viewModel.isScrolling.set(true)
                        }
                        pendingRunnable?.let { handler.removeCallbacks(it) }
                    }
                }
            }

            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(rv, dx, dy)
                val layoutMan = rv.layoutManager
                if (layoutMan is LinearLayoutManager) {
                    val firstVisibleItemPosition = layoutMan.findFirstVisibleItemPosition()
                    // The toolbar title appears once the first item has scrolled out of view,
                    // meaning the first visible position is 1 or more.
                    val showHeaderTitle = firstVisibleItemPosition > 0
                    viewBinding.tvTitle.visibility = if (showHeaderTitle) View.VISIBLE else View.GONE
                    // The store is read on every scroll callback. The threshold is 2 once the
                    // notice has been dismissed and 3 otherwise, which suggests one fewer leading
                    // item above the list in that case.
                    val threshold = if (KeyValueStore.getDefault().getBoolean(
                            "data_import_running_only_notice_dismissed",
                            false
                        )
                    ) 2 else 3
                    // Example: with the notice not dismissed, a first visible position of 2 counts
                    // as at top and position 3 does not.
                    val atTop = firstVisibleItemPosition < threshold
                    viewModel.isAtTop.set(atTop)
                }
            }
        })
        // Initial loads; their results arrive through the onAsync subscriptions registered above.
        viewModel.getSelsaRixListAsync()
        viewModel.getAllAppsAsync()
        viewModel.getSyncStatusAsync()
    }

    /**
     * Clearing with a null token drops every pending runnable on mainHandler, including the idle
     * timer, so none runs after the fragment is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        CrossPlatformEventBridge.instance.unregisterListener(crossPlatformListener)
        mainHandler.removeCallbacksAndMessages(null)
        // Stops the refresh header's icon animation; reading value creates the header if it was
        // never used.
        refreshHeader.value.refreshIcon.clearAnimation()
    }

    /**
     * The state is read through withState, so the builder always sees the latest snapshot of
     * DataImportState.
     */
    override fun invalidate() = withState(viewModel) {
        // As the .java does: the list's models are built from the state (DataImportModelBuilder).
        com.sellafen.slytherin.biz_common.fragment.collection.CollectionLambda(this, 4).invoke(it); Unit
    }

    /**
     * Page identifiers supplied to BaseFragment for this screen.
     */
    override fun getPageId(): String = "usercenter_page"

    override fun getPageName(): String = "usercenter_link_health"

    override fun getPageIndex(): Int = 84425

}
