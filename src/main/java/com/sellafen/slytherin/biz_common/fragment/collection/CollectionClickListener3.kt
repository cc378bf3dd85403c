/*
 * Implements one click listener whose caseIndex selects one of nine handlers, with owner and
 * payload cast to the types that branch expects. Every branch acts on the view, adapter, manager
 * or service passed in and then returns. Casts that don't match the chosen case throw
 * ClassCastException when the click happens. Only the last branch changes shared selection state:
 * it updates a calendar manager's selected day, its flags and its adapter in a fixed order.
 */
package com.sellafen.slytherin.biz_common.fragment.collection

import app.speech2.ActionItem
import android.content.Context
import android.view.View
import app.reactnative4.ReactNativeRouter
import app.school3.SchoolCalendarItem
import chat.StateMessageItem
import com.sellafen.slytherin.router.view.RNLoadErrorView
import com.ixrara.slytherin.data.bean.share.ShareType
import com.dorbevo.sigma.album.api.data.Item
import com.dorbevo.sigma.album.preview.view.MaterialPreviewAdapterV2
import com.dorbevo.sigma.album.preview.view.MaterialPreviewBottomView
import com.dorbevo.sigma.chat.binder.ItemEvent
import com.dorbevo.sigma.chat.binder.UserMessageItemBinder
import com.dorbevo.sigma.chat.view.ChatMainBubblePopup
import com.dorbevo.sigma.route.adapter.LordeVioCardAdapter
import com.dorbevo.sigma.run.pk.RankingCalendarManager
import com.lorvodex.spi.service.service
import devicecompat.ViewAnimUtils
import app.zalnoren.proto.EventType
import app.log.AppLog
import app.jalvenor.JalveNorItem
import app.share.ShareManager
import app.shoes.net.ShoesItem
import app.tracking.TrackEvent
import app.tracking.TrackerFactory

/**
 * Unlike CollectionActionLambda, caseIndex comes first here. Any value other than 0 through 7
 * selects the calendar-day branch.
 */
public class CollectionClickListener3(val caseIndex: Int, val owner: Any?, val payload: Any?) : View.OnClickListener {
    override fun onClick(view: View) {
        when (caseIndex) {
            0 -> {
                val fragment = owner as PieceCollectionShareFragment
                val shareManager = payload as ShareManager
                val shareBean = fragment.shareBean
                // When shareBean is null, the click does nothing, not even the share report.
                if (shareBean != null) {
                    PieceCollectionShareFragment.reportShareClick("5")
                    val activity = fragment.requireActivity()
                    shareManager.share(activity, shareBean, ShareType.QQ_ZONE)
                }
                return
            }
            1 -> {
                // owner may be null, and a null listener makes the click a no-op.
                val listener = owner as RNLoadErrorView.ActionListener?
                if (listener != null) {
                    listener.onAction()
                }
                return
            }
            2 -> {
                val holder = owner as MaterialPreviewAdapterV2.VideoPreviewHolderV2
                val adapter = payload as MaterialPreviewAdapterV2
                // The playing state is read once before toggling. The play-button update below
                // uses this same snapshot, so the button shows after a pause and hides when
                // playback starts.
                val playing = holder.playView.isPlaying
                val controlLayout = holder.progressLayout
                val playView = holder.playView
                if (playing) {
                    AppLog.logDebug("CapaLocalVideoPlayView", "pause called")
                    val playerView = playView.playerView
                    if (playerView != null) {
                        playerView.pause()
                    }
                    val onPlayStateChanged = adapter.videoStateCallback
                    if (onPlayStateChanged != null) {
                        // The callback's second argument equals the playing flag from before the
                        // click: true on pause, false on resume.
                        onPlayStateChanged.invoke(true, true)
                    }
                    ViewAnimUtils.hide(controlLayout)
                } else {
                    // Playback resumes from the seek bar's position, so a seek made while paused
                    // is kept.
                    playView.playFromPosition(holder.getCurPositionFromSeekBar())
                    val onPlayStateChanged = adapter.videoStateCallback
                    if (onPlayStateChanged != null) {
                        onPlayStateChanged.invoke(true, false)
                    }
                    ViewAnimUtils.show(controlLayout)
                }
                val playButton = holder.videoPlayButton
                if (playing) {
                    ViewAnimUtils.show(playButton)
                } else {
                    ViewAnimUtils.hide(playButton)
                }
                return
            }
            3 -> {
                val adapter = owner as MaterialPreviewBottomView.BottomViewAdapter
                val item = payload as Item
                val listener = adapter.listener
                if (listener != null) {
                    listener.onItemRemoved(item)
                }
                return
            }
            4 -> {
                val holder = owner as UserMessageItemBinder.ViewHolder
                val messageItem = payload as StateMessageItem
                // The selection is cleared only while the bubble popup is not showing, so a tap
                // with the popup open leaves the selection in place.
                if (!holder.bubblePopup.isShowing()) {
                    holder.onAction.invoke(ItemEvent.ClearSelection(messageItem))
                }
                return
            }
            5 -> {
                val actionItem = owner as ActionItem
                val popup = payload as ChatMainBubblePopup
                // The popup is dismissed only when filter(0, "") returns true.
                if (actionItem.filter(0, "")) {
                    popup.dismiss()
                }
                return
            }
            6 -> {
                val adapter = owner as LordeVioCardAdapter
                val item = payload as JalveNorItem
                adapter.onItemClick.invoke(item)
                return
            }
            7 -> {
                val selectedShoes = owner as ShoesItem?
                val context = payload as Context
                val tracker = TrackerFactory.getTracker()
                val builder = TrackEvent.Builder()
                builder.eventId = 107868
                builder.pageName = "running_map_page"
                builder.eventName = "running_shoe_add_from_map_click"
                builder.eventType = EventType.CLICK
                tracker.track(builder)
                // shoesId stays empty when no shoe is selected or its id is null, so boundShoesId
                // is sent empty in that case.
                var shoesId = ""
                if (selectedShoes != null) {
                    val id = selectedShoes.shoesId
                    if (id != null) {
                        shoesId = id.toString()
                    }
                }
                // The click event is already tracked before this lookup, so it is recorded even
                // when no router service exists and no page opens.
                val reactRouter = ReactNativeRouter::class.service()
                if (reactRouter != null) {
                    reactRouter.openRN("sigma://rn/snitch-rn/shoe-picker?background_transparent_v2=true&needNewRootNavigation=true&statusbar_transparent=true&source=prerun&boundShoesId=" +
                            shoesId + "&custom_nav_bar_color=%23000000", context, -1)
                }
                return
            }
            else -> {
                val manager = owner as RankingCalendarManager
                val day = payload as SchoolCalendarItem
                // Tapping the day that is already selected does nothing, because the comparison
                // uses equals.
                if (manager.selectedDay != day) {
                    val previous = manager.selectedDay
                    // pendingDay holds the previous selection and is null on the first pick.
                    manager.pendingDay = previous
                    if (previous != null) {
                        previous.isSelected = false
                    }
                    day.isSelected = true
                    manager.selectedDay = day
                    // selectionEnabled stays true for the rebinding triggered by
                    // notifyDataSetChanged. It is reset to false by a runnable posted on the
                    // pager, which runs after this click handling finishes.
                    manager.selectionEnabled = true
                    manager.adapter.notifyDataSetChanged()
                    manager.pager.post { manager.selectionEnabled = false }
                    // The callback fires after the flags and adapter are updated, while
                    // selectionEnabled is still true.
                    manager.onDaySelected.invoke(day)
                }
                return
            }
        }
    }
}
