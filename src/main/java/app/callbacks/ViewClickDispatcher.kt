/*
 * One View.OnClickListener class serves many unrelated screens. It picks its behavior from an
 * integer kind fixed at construction and reads two untyped slots, target and argument, whose types
 * depend on that kind. Each click runs through a single when on kind. The phone-bind, chat,
 * health-connect, Garmin, unsynced-reason, dropdown, route-filter and zoom cases each cast the two
 * slots, then send tracking events, update adapter state, show dialogs or hand off to callbacks.
 * Only the two connect-sheet cases read the clicked view's id, so one instance there can serve
 * several buttons.
 */
package app.callbacks

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.account3.IndexedSupplier
import app.animation4.DispatchFunction
import android.content.DialogInterface
import app.connect.listener.DialogConfirmListener
import app.connect.listener.DismissCallbackClickListener
import app.connect.listener.HealthConnectStateHandler
import app.zalnoren.proto.EventType
import app.image.preview.PreviewActionCallback
import com.airbnb.mvrx.withState
import app.log.AppLog
import app.resources.LanguageManager.getLocalizedString
import app.router2.FlooRouter
import app.tracking.TrackEvent2
import app.tracking.TrackerFactory
import app.ui.dispatch.ActionLambda
import app.ui.state.AvatarState
import chat.ChatMessageItem
import com.sellafen.slytherin.biz_common.fragment.collection.ActionClickListener
import com.sellafen.slytherin.biz_common.fragment.collection.CollectionAction
import com.sellafen.slytherin.biz_common.webivew.WebViewActivity
import com.sellafen.slytherin.biz_common.widget.SimpleDialog
import com.dorbevo.sigma.account.bind.PhoneBindBottomSheetFragment
import com.dorbevo.sigma.account.databinding.LayoutPhoneBindInputBinding
import com.dorbevo.sigma.chat.binder.AiMessageItemBinder
import com.dorbevo.sigma.chat.binder.ChatEvent
import com.dorbevo.sigma.chat.databinding.ChatEmptyViewBinding
import com.dorbevo.sigma.connect.R
import com.dorbevo.sigma.connect.fragment.CommonHealthConnectFragment
import com.dorbevo.sigma.connect.fragment.GarminConnectFragment
import com.dorbevo.sigma.connect.fragment.GuideFragment
import com.dorbevo.sigma.connect.state.CommonConnectState
import com.dorbevo.sigma.connect.state.GarminConnectState
import com.dorbevo.sigma.connect.unsynced.UnsyncedReasonItemView
import com.dorbevo.sigma.connect.view.DropdownMenuAdapter
import com.dorbevo.sigma.route.adapter.RouteFilterOptionAdapter
import com.dorbevo.sigma.run.bean.args.GuideFragmentArgs
import com.dorbevo.sigma.run.widget.camera.ZoomControlView
import zenbefen.ImportGuideUrls

/**
 * The constructor values are the whole contract: kinds 0 to 7 each expect a fixed pair of target
 * and argument types, and every other kind falls to the zoom case. Both slots are cast with as, so
 * the wrong pair for a kind throws ClassCastException on the first click, not at construction.
 */
class ViewClickDispatcher(@JvmField val kind: Int, @JvmField val target: Any?, @JvmField val argument: Any?) : View.OnClickListener {
    override fun onClick(v: View) {
        // Exactly one branch runs per click, and no branch falls through to another.
        when (kind) {
            0 -> { // phone bind: request verification code
                val binding = target as LayoutPhoneBindInputBinding
                val fragment = argument as PhoneBindBottomSheetFragment
                // When nextButton is not enabled, nothing happens at all: neither the tracking
                // event nor the deferred code request.
                if (binding.nextButton.isEnabled) {
                    val eventType = EventType.CLICK
                    val tracker = TrackerFactory.getTracker()
                    val event = TrackEvent2.Builder()
                    event.eventId = 121774
                    event.pageName = "account_bind_dialog"
                    event.eventName = "onboarding_bind_get_code_click"
                    event.eventType = eventType
                    tracker.track(event)
                    // The code request is not made here. It is wrapped in a
                    // DispatchLambda of case 0, with the same fragment and binding, and
                    // handed to runAfterAgreement.
                    val sendCode = DispatchLambda(0, fragment, binding)
                    fragment.runAfterAgreement { sendCode() }
                }
            }
            1 -> { // AI message: retry
                val holder = target as AiMessageItemBinder.ViewHolder
                val item = argument as ChatMessageItem
                // The avatar is put into LoadingThinking before the animation and the containers
                // are touched, so the thinking state shows while the retry is pending.
                holder.handleEvent(AvatarState.LoadingThinking)
                with(holder.binding) {
                    // 重新加载动画
                    val messageKey = item.getLabel()
                    val avatarStateManager = holder.avatarStateManager
                    // the same key was requested but is not displayed yet: restart the animation afterwards
                    val replay = avatarStateManager.currentKey == messageKey && avatarStateManager.currentImage.get() !== dotLottieFace
                    // showAnimation is called every time, and replay was computed before it, so
                    // replay reflects the state before this call; that is why the check has to
                    // come first.
                    avatarStateManager.showAnimation(dotLottieFace, messageKey, false, null)
                    // Both conditions must hold: the restart is skipped whenever the manager's
                    // preloading flag is true.
                    if (replay && !avatarStateManager.preloading) {
                        avatarStateManager.lottieView?.restart()
                    }

                    // 重置UI状态
                    contentContainer.isVisible = false
                    // Content and error are both hidden before RePush is sent, so the error view
                    // from the failed attempt is not left on screen during the retry.
                    flError.isVisible = false
                }
                // RePush carries the same ChatMessageItem whose label keyed the animation above.
                holder.onAction(ChatEvent.RePush(item))
            }
            2 -> { // empty chat: send the suggested title
                val binding = argument as ChatEmptyViewBinding
                // target is a function that takes a String. It receives the text the title view
                // shows at click time, not a value captured when the listener was set.
                val ChatEmptyView = target as (String) -> Unit
                ChatEmptyView(binding.titleView.text.toString())
            }
            3 -> { // common health connect sheet
                val data = target as CommonConnectState
                val context = argument as CommonHealthConnectFragment
                // The first matching condition wins, and the cl_guide check does not test the
                // connection, so a guide click never reaches the later branches. A click on any
                // other view id, or a disconnect click while not connected, does nothing.
                when {
                    v.id == R.id.cl_guide -> {
                        // A connected source opens the import guide page in a web view. When the
                        // fragment has no activity, the click is dropped.
                        if (data.isConnected) {
                            context.activity?.let {
                                val url = ImportGuideUrls.importGuideUrl(data.type, null)
                                WebViewActivity.start(it, url, getLocalizedString(R.string.dataSync_help))
                            }
                        } else {
                            // withState passes the view model's current state synchronously to
                            // HealthConnectStateHandler, which handles the guide click while not
                            // connected.
                            withState(context.viewModel, HealthConnectStateHandler(context, 1))
                        }
                    }

                    data.isConnected && v.id == R.id.btn_bottom_action -> {
                        FlooRouter.build("sigma://zalnoren/syncdata").navigate(false)
                        val tracker = TrackerFactory.getTracker()
                        val event = TrackEvent2.Builder()
                        event.eventId = 84857
                        event.pageName = "usercenter_link_health_apps"
                        event.eventName = "usercenter_link_detail_check"
                        event.eventType = EventType.CLICK
                        // link_health_app_type carries data.type here, unlike the Garmin case,
                        // where it is fixed at 2.
                        event.withParamIndex(data.type, "link_health_app_type")
                        tracker.track(event)
                    }

                    data.isConnected && v.id == R.id.tv_bottom_disconnect -> {
                        val tracker = TrackerFactory.getTracker()
                        val event = TrackEvent2.Builder()
                        event.eventId = 86058
                        event.pageName = "usercenter_link_health_apps"
                        event.eventName = "usercenter_cancel_click"
                        event.withParamIndex(data.type, "link_health_app_type")
                        event.eventType = EventType.CLICK
                        tracker.track(event)
                        // Both dialog actions are built before the context check, but they are
                        // used only if the fragment still has a context.
                        val unlinkAction = PreviewActionCallback(4, context, data)
                        val cancelAction = ActionLambda(data, 8)
                        // With a detached fragment (context null), the dialog and the
                        // DispatchFunction(16) state call after it are skipped, yet the
                        // cancel-click event above has already been sent.
                        context.context?.let { dialogContext ->
                            val builder = SimpleDialog.Builder(dialogContext)
                            builder.messageColor = Color.parseColor("#8AFFFFFF")
                            builder.messageSize = 14.0f
                            builder.message = getLocalizedString(R.string.dataSync_confirmUnlink)
                            builder.setNegativeButton(
                                getLocalizedString(R.string.common_thinkAgain),
                                DismissCallbackClickListener(cancelAction)
                            )
                            builder.setPositiveButton(
                                getLocalizedString(R.string.dataSync_unlink),
                                DialogConfirmListener(unlinkAction, 0)
                            )
                            builder.build().show()
                            // This state call runs only after the dialog is shown, inside the same
                            // let block.
                            withState(context.viewModel, DispatchFunction(16))
                        }
                    }

                    data.isConnected.not() && v.id == R.id.btn_bottom_action -> {
                        // This DispatchFunction comes from app.dispatch4 and takes the fragment
                        // and 14; it is a different class from the imported app.animation4 one
                        // used in the disconnect branch.
                        withState(context.viewModel, app.dispatch4.DispatchFunction(context, 14))
                    }
                }
            }
            4 -> { // Garmin connect sheet
                val fragment = target as GarminConnectFragment
                val serviceState = argument as GarminConnectState
                when {
                    // The Garmin guide opens whatever the connection state, unlike the common
                    // sheet, which routes a guide click while not connected to the state handler.
                    // requireContext throws if the fragment is not attached.
                    v.id == R.id.cl_guide -> {
                        WebViewActivity.start(
                            fragment.requireContext(),
                            ImportGuideUrls.importGuideUrl(
                                serviceState.type,
                                null
                            ),
                            getLocalizedString(R.string.dataSync_help)
                        )
                    }

                    serviceState.isConnected && v.id == R.id.btn_bottom_action -> {
                        FlooRouter.build("sigma://zalnoren/syncdata").navigate(false)
                        val tracker = TrackerFactory.getTracker()
                        val event = TrackEvent2.Builder()
                        event.eventId = 84857
                        event.pageName = "usercenter_link_health_apps"
                        event.eventName = "usercenter_link_detail_check"
                        event.eventType = EventType.CLICK
                        // The app type parameter is a fixed 2 here rather than read from
                        // serviceState.
                        event.withParamIndex(2, "link_health_app_type")
                        tracker.track(event)
                    }

                    serviceState.isConnected && v.id == R.id.tv_bottom_disconnect -> {
                        val tracker = TrackerFactory.getTracker()
                        val event = TrackEvent2.Builder()
                        event.eventId = 86058
                        event.pageName = "usercenter_link_health_apps"
                        event.eventName = "usercenter_cancel_click"
                        event.withParamIndex(2, "link_health_app_type")
                        event.eventType = EventType.CLICK
                        tracker.track(event)
                        val unlinkAction = CollectionAction(fragment, 12)
                        val cancelAction = IndexedSupplier(12)
                        fragment.context?.let { dialogContext ->
                            val builder = SimpleDialog.Builder(dialogContext)
                            builder.messageColor = Color.parseColor("#8AFFFFFF")
                            builder.messageSize = 14.0f
                            builder.message = getLocalizedString(R.string.dataSync_confirmUnlink)
                            // Both buttons use DialogConfirmListener, told apart by its second
                            // argument: 1 for the cancel supplier and 2 for the unlink action.
                            builder.setNegativeButton(
                                getLocalizedString(R.string.common_thinkAgain),
                                DialogConfirmListener(cancelAction, 1)
                            )
                            builder.setPositiveButton(
                                getLocalizedString(R.string.dataSync_unlink),
                                DialogConfirmListener(unlinkAction, 2)
                            )
                            builder.build().show()
                            // The impression event is sent only after the dialog is shown, so it
                            // is skipped together with the dialog when the fragment has no
                            // context.
                            val impressionTracker = TrackerFactory.getTracker()
                            val impression = TrackEvent2.Builder()
                            impression.eventId = 86057
                            impression.pageName = "usercenter_link_health_apps"
                            impression.eventName = "usercenter_link_cancel"
                            impression.withParamIndex(2, "link_health_app_type")
                            impression.eventType = EventType.IMPRESSION
                            impressionTracker.track(impression)
                        }
                    }

                    serviceState.isConnected.not() && v.id == R.id.btn_bottom_action -> {
                        // A guide dialog still visible from an earlier click is dismissed first,
                        // with state loss allowed so the call does not throw after the fragment's
                        // state is saved. The new dialog then replaces it in commonDialog, so
                        // repeated clicks do not leave two visible guides.
                        fragment.commonDialog?.takeIf { dialog ->
                            dialog.isVisible
                        }?.dismissAllowingStateLoss()
                        // 显示指南弹窗
                        val guideTitle = getLocalizedString(R.string.dataSync_howToLinkConfig)
                            .replace("{config}", getLocalizedString(R.string.dataSync_garmin))
                        val subTitle = getLocalizedString(R.string.dataSync_garminLinkInstructions)
                        val videoUrl =
                            "https://fe-video-qc.media.example/fe-platform-file/104101b832428n13ggo061qt6lmjoju0007e3dmkt5b4os"
                        // The title is the localized how-to-link text with its {config}
                        // placeholder replaced by the localized Garmin name. The returned dialog
                        // is kept on the fragment so the next click can dismiss it.
                        fragment.commonDialog = GuideFragment.showGuideDialog(
                            fragment.childFragmentManager,
                            GuideFragmentArgs(
                                title = guideTitle,
                                content = subTitle,
                                lottieUrl = videoUrl
                            ),
                            ActionClickListener(fragment, 12),
                            // As the health-connect guides do: the close is only logged, under the
                            // fragment's name.
                            DialogInterface.OnDismissListener { AppLog.logDebug("GarminConnectFragment", "GuideFragment dismiss") }
                        )
                        // 添加点击埋点
                        val tracker = TrackerFactory.getTracker()
                        val event = TrackEvent2.Builder()
                        event.eventId = 95162
                        event.pageName = "usercenter_link_health_app_detail"
                        event.eventName = "usercenter_data_authorization__ck"
                        event.eventType = EventType.CLICK
                        // popup_source is mapped from serviceState.type: 2 gives 1, 5 gives 2, 4
                        // gives 3, and any other type gives 4. For example, a sheet whose type is
                        // 5 logs popup_source 2.
                        event.withParamIndex(
                            when (serviceState.type) {
                                2 -> 1
                                4 -> 3
                                5 -> 2
                                else -> 4
                            },
                            "popup_source"
                        )
                        tracker.track(event)
                    }
                }
            }
            5 -> { // unsynced reason action
                val itemView = target as UnsyncedReasonItemView
                val reason = argument as String
                // When onActionClick is null the click is ignored; otherwise the reason string is
                // passed on unchanged.
                itemView.onActionClick?.invoke(reason)
            }
            6 -> { // dropdown menu item selection
                val data = target as DropdownMenuAdapter
                val vm = argument as DropdownMenuAdapter.ViewHolder
                // This is read before selectedIndex changes; -1 here means nothing was selected
                // yet.
                val oldSelectedPosition = data.selectedIndex
                // NO_POSITION means the holder is not bound to an adapter position, for instance
                // while its row is being removed. The click then changes no selection and calls no
                // callback.
                if (vm.bindingAdapterPosition == RecyclerView.NO_POSITION) return
                data.selectedIndex = vm.bindingAdapterPosition
                // The whole list is redrawn when an earlier selection exists. On the first pick
                // only the clicked row is redrawn, and onItemClick still runs.
                if (oldSelectedPosition != -1) data.notifyDataSetChanged() else data.notifyItemChanged(data.selectedIndex)

                // Example: with row 3 already selected and a click on row 5, the full refresh
                // redraws row 3 unselected and row 5 selected, and items[5] is handed to
                // onItemClick. The index came from a bound position, which is what keeps the
                // lookup inside items.
                val selectedItem = data.items[data.selectedIndex]

                data.onItemClick.invoke(selectedItem) // 直接执行回调

            }
            7 -> { // route filter option toggle
                val holder = target as RouteFilterOptionAdapter.OptionViewHolder
                val label = argument as String
                val adapter = holder.adapter
                // Membership decides the toggle: a label already in selectedLabels is removed,
                // otherwise it is added. Two clicks on the same option therefore restore the
                // original set. selectedLabels must be a mutable collection.
                val selected: Boolean = adapter.selectedLabels.contains(label)
                val selectedLabels = adapter.selectedLabels
                if (selected) {
                    selectedLabels.remove(label)
                } else {
                    selectedLabels.add(label)
                }
                val pos = holder.bindingAdapterPosition
                // -1 is RecyclerView.NO_POSITION. When the holder has no position, the whole list
                // is refreshed instead of one row.
                if (pos != -1) {
                    adapter.notifyItemChanged(pos)
                } else {
                    adapter.notifyDataSetChanged()
                }
                // onOptionClick runs after the refresh on every toggle and gets no argument; the
                // new selection exists only in adapter.selectedLabels.
                adapter.onOptionClick.invoke()
            }
            else -> { // zoom control: 2x button
                // Every kind not handled above lands here, so target and argument must be a
                // ZoomControlView and a TextView.
                val controller = target as ZoomControlView
                val button = argument as TextView
                AppLog.logDebug("ZoomControlView", "用户点击 2x 按钮")
                // The static feedback plays on the clicked button before selectZoom receives index
                // 1 for it.
                ZoomControlView.playClickFeedback(button)
                controller.selectZoom(1)
            }
        }
    }
}
