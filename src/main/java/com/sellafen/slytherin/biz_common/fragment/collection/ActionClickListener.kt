/*
 * Routes clicks from many screens through one View.OnClickListener. Each instance holds a target
 * object and an integer actionId, and onClick picks the branch for that actionId, casts target to
 * the type that branch expects and calls into it. The target must match the actionId: a mismatch
 * throws ClassCastException at the cast, and any id outside 0 to 28 falls into the last branch,
 * which expects a PKRankingFragment. Branches mostly dismiss or finish a screen, change UI state
 * or start work, and several then record a click through TrackerFactory, ClickTracker or
 * TrackerManager. Nothing is kept between clicks beyond the two constructor values.
 */
package com.sellafen.slytherin.biz_common.fragment.collection

import android.net.Uri
import android.os.Build
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.app.ActivityCompat
import androidx.lifecycle.viewModelScope
import app.media2.AudioPlayer
import analytics.events.TrackerBizTracker
import chat.CardMessageItem
import com.blankj.utilcode.util.Utils
import com.sellafen.slytherin.biz_common.webivew.WebViewActivity
import com.flyjingfish.openimagelib.OpenImageActivity
import com.flyjingfish.openimagelib.v0_2
import com.flyjingfish.openimagelib.w0_2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.dorbevo.sigma.account.activity.TalkWithDevActivity
import com.dorbevo.sigma.account.bind.PhoneBindBottomSheetFragment
import com.dorbevo.sigma.account.bind.PhoneBindViewModel
import com.dorbevo.sigma.account.fragment.onboard.SelectAgeFragment
import com.dorbevo.sigma.album.api.data.Item
import com.dorbevo.sigma.album.preview.view.MaterialPreviewActivity
import com.dorbevo.sigma.chat.dialog.ChatFullScreenDialogFragment
import com.dorbevo.sigma.connect.dialog.DuplicateDataSelectorDialog
import com.dorbevo.sigma.connect.fragment.GaoChiConnectFragment
import com.dorbevo.sigma.connect.fragment.GarminConnectFragment
import com.dorbevo.sigma.connect.activity.CommonAuthorizationActivity
import com.dorbevo.sigma.home.runentry.RunTypeBottomSheetDialogFragment
import com.dorbevo.sigma.profile.VersionInfoActivity
import com.dorbevo.sigma.route.dialog.LordeVioFilterDialogFragment
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.activity.RunNoteImagePreviewActivity
import com.dorbevo.sigma.run.activity.StartRunActivity
import com.dorbevo.sigma.run.dialog.GuideOpenMorePermissionDialogFragment
import com.dorbevo.sigma.run.fragment.CallaRenNewFragment
import com.dorbevo.sigma.run.fragment.MapRunGameFragment
import com.dorbevo.sigma.run.fragment.MarathonCameraFragment
import com.dorbevo.sigma.run.fragment.MarathonEditTimeFragment
import com.dorbevo.sigma.run.fragment.RunCameraFragment
import com.dorbevo.sigma.run.fragment.SchoolGameAddressFragment
import com.dorbevo.sigma.run.fragment.SelectSchoolFragment
import com.dorbevo.sigma.run.pk.PKRankEndFragment
import com.dorbevo.sigma.run.pk.PKRankingFragment
import com.bellanor.google.protobuf.u_2
import com.lorvodex.android.apm_core.TrackerEventDetail
import com.lorvodex.android.apm_core.TrackerManager
import com.lorvodex.utils.core.KeyboardUtils
import kotlinx.coroutines.launch
import app.log.AppLog
import app.permission.dialog.RequestPermissionDialog
import app.drarario.LordeVioSheetPanel
import app.router2.FlooRouter
import app.run3.RunType
import album.MaterialSelectState
import app.teenager.TeenagerProtectDialog
import app.tracking.TrackEvent
import app.tracking.TrackerFactory
import app.zalnoren.proto.EventType
import unnamed.ClickTracker
import com.airbnb.mvrx.withState

/**
 * 按 actionId 分发各页面的点击事件
 */
class ActionClickListener(val target: Any?, val actionId: Int) : View.OnClickListener {
    /**
     * Each click rereads actionId and recasts target, so one listener instance always runs the
     * same branch. Early returns inside branches leave onClick entirely.
     */
    override fun onClick(view: View) {
        when(actionId) {
            0 -> {
                (target as PieceCollectionFragment).loadData()
            }

            1 -> {
                // The local val shadows the target property with its cast form, so the rest of the
                // branch uses the typed value. The same pattern recurs in later branches.
                val target = target as OpenImageActivity
                // An interceptor registered for target.l takes precedence over the built-in
                // permission checks in both the check and the request below.
                val permissionInterceptor = com.flyjingfish.openimagelib.u_2.c().t[target.l]
                val checkStoragePermission = if (permissionInterceptor != null) {
                    permissionInterceptor.hasPermission()
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // On API 33 and later, the check passes only if both media permissions are
                    // granted. Holding just one of them counts as missing.
                    v0_2.a(target, arrayOf("android.permission.READ_MEDIA_IMAGES"))
                            && v0_2.a(target, arrayOf("android.permission.READ_MEDIA_VIDEO"))
                } else {
                    v0_2.a(target, arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"))
                }
                // With permission missing, only a request is made and the tap does not go on to
                // target.P(). The user has to tap again once permission is granted.
                if (!checkStoragePermission) {
                    val permissions = w0_2.a()
                    if (permissionInterceptor != null) {
                        permissionInterceptor.requestPermission()
                    } else {
                        // Request code 101 is what the activity's onRequestPermissionsResult
                        // receives for this request.
                        ActivityCompat.requestPermissions(
                            target,
                            permissions,
                            101
                        )
                    }
                } else {
                    target.P()
                }
            }

            2 -> {
                // The WeChat service is opened before the click is tracked, so a failure in
                // openWeChatService stops the tracking call as well.
                TalkWithDevActivity.WeChatServiceHelper.openWeChatService(target as TalkWithDevActivity)
                TrackerFactory.getTracker().track(TrackEvent.Builder().apply {
                    eventId = 84548
                    pageName = "usercenter_feedback_page"
                    eventName = "usercenter_contact"
                    eventType = EventType.CLICK
                })
            }

            3 -> {
                (target as PhoneBindBottomSheetFragment).viewModel.apply {
                    // Resending is allowed only from the verify-code state. Any other UI state
                    // returns from onClick at once.
                    val currentState = uiState.value as? PhoneBindViewModel.BindUiState.VerifyCode ?: return
                    // A running countdown or a resend already in flight ignores the tap. Since
                    // loading is set to true before the coroutine starts, a quick second tap
                    // returns here.
                    if (countdown.value > 0 || loading.value) return

                    // 开始加载并执行重新发送
                    loading.value = true
                    viewModelScope.launch {
                        // The flow runs in viewModelScope, so it is cancelled if the view model is
                        // cleared. It gets both the view model and the VerifyCode state captured
                        // above.
                        com.dorbevo.sigma.account.bind.ResendVerifyCodeFlow(this@apply, currentState).run()
                    }
                }
            }

            4 -> {

                (target as TeenagerProtectDialog).apply {
                    // The agree click is tracked on every tap, before the close button is disabled
                    // and before the callback runs.
                    TrackerFactory.getTracker().track(TrackEvent.Builder().apply {
                        eventId = 115167
                        pageName = "onboarding_guardian_popup_show"
                        eventName = "onboarding_guardian_agree_click"
                        eventType = EventType.CLICK
                    })
                    // The close button is disabled before the async agree work starts, so the
                    // dialog can't be closed while onAgreeCallback runs. The dialog dismisses only
                    // after that callback returns.
                    binding!!.btnDisagree.isEnabled = false
                    scope.launch {
                        onAgreeCallback.invoke(this@apply)
                        dismiss()
                    }
                }
            }

            5 -> {
                val target = target as SelectAgeFragment
                // withState hands confirmSelection a snapshot of the view model's current state,
                // read at the moment of the click.
                withState(target.viewModel) { target.confirmSelection(it) }
            }

            6 -> {
                val target = target as MaterialPreviewActivity
                val position = target.getCurrentPosition()
                // Only a position inside the adapter's item list goes on. A missing position (-1)
                // or one past the end does nothing.
                if (position != -1 && position in 0 until target.adapter.items.size) {
                    val collection = MaterialSelectState.pageCache
                    // With no cached selection collection, the tap does nothing.
                    if (collection != null) {
                        // The checked flag is read before toggleSelection, because the toggle
                        // changes dIndex. An entry that is not an Item counts as 0, which means
                        // unchecked.
                        val wasChecked = ((target.adapter.items[position] as? Item)?.let { collection.dIndex(it) } ?: 0) >= 1
                        target.toggleSelection(collection, position)
                        if (wasChecked && !collection.isSingleScehem) {
                            val item = collection.items.getOrNull(position)
                        }
                    }
                }
            }

            7 -> {
                val message = (target as CardMessageItem).message
                // A null link is logged and tracked as the text "null", because toString on a null
                // reference in Kotlin returns "null".
                AppLog.logDebug("Sig-Binder-Base", "onClick: toLink:" + message.cardMessageContent?.link)
                // Navigation happens before any tracking, so the route opens even if tracking
                // later fails.
                FlooRouter.build(message.cardMessageContent?.link).navigate(false)
                TrackerFactory.getTracker().track(TrackEvent.Builder().apply {
                    eventId = 92862
                    eventType = EventType.CLICK
                    putParam("content", message.cardMessageContent?.link.toString())
                    putParam("type", message.cardMessageContent?.type.toString())
                    putParam("track_params", message.cardMessageContent?.trackParams.toString())
                })

                // The three type checks compare one value, so at most one of the school or
                // fragment branches runs per click.
                if (message.cardMessageContent?.type == "SCHOOL_ACTIVITY") {
                    // tryEmit does not suspend. If the shared flow cannot take the event right
                    // away, the event is dropped and the click still completes.
                    TrackerBizTracker.events.tryEmit(
                        TrackerBizTracker.TrackerBizEvent(
                            "sub_key_sig_school_activity_card_click"
                        )
                    )
                }
                if (message.cardMessageContent?.type == "SCHOOL_LUCKY_GAME") {
                    TrackerBizTracker.events.tryEmit(
                        TrackerBizTracker.TrackerBizEvent(
                            "sub_key_sig_school_lucky_game_card_click"
                        )
                    )
                }
                if (message.cardMessageContent?.type == "FRAGMENT_REACH") {
                    // The fragment id comes from the link's query string, and a missing or
                    // non-numeric value becomes 0. For example, "...?fragmentId=42" gives 42, and
                    // "...?fragmentId=abc" or no parameter gives 0.
                    val fragmentId = Uri.parse(message.cardMessageContent?.link).getQueryParameter("fragmentId")?.toLongOrNull() ?: 0L
                    TrackerFactory.getTracker().track(TrackEvent.Builder().apply {
                        eventId = 100171
                        pageName = "chatbox"
                        eventName = "Chatbox_sig_fragment_card"
                        eventType = EventType.CLICK
                        putLong(fragmentId, "fragment_id")
                    })
                }
            }

            8 -> {
                (target as ChatFullScreenDialogFragment).dismiss()
            }

            // A null target does nothing. A non-null target that is not a no-argument function
            // throws at the cast.
            9 -> {
                (target as (() -> Unit)?)?.invoke()
            }

            10 -> {
                (target as DuplicateDataSelectorDialog).takeIf { !it.loading }?.let { dialog ->
                    dialog.setLoading(true)
                    // onConfirm gets the selected note id plus two callbacks. The first dismisses
                    // the dialog on success, and the second clears the loading flag so the user
                    // can retry.
                    dialog.onConfirm?.invoke(dialog.selectedNoteId, {
                        dialog.dismiss()
                    }, {
                        dialog.setLoading(false)
                    })
                    // Tracking fires on every accepted tap, before the outcome of onConfirm is
                    // known.
                    ClickTracker.track(
                        "usercenter_link_health_duplicate_select",
                        94896,
                        mapOf(
                            "note_id" to dialog.selectedNoteId,
                            "popup_sourse" to dialog.sceneType,
                            "timestamp" to System.currentTimeMillis()
                        ),
                        "usercenter_retain_record_ck"
                    )
                }
            }

            11 -> {
                (target as GaoChiConnectFragment).finishPage()
            }

            12 -> {
                val target = target as GarminConnectFragment
                // The auth page is opened first. The tracked click always reports popup_source 1
                // for this button.
                target.goToGarminAuthPage()
                TrackerFactory.getTracker().track(TrackEvent.Builder().apply {
                    eventId = 95161
                    pageName = "usercenter_link_health_app_detail"
                    eventName = "usercenter_data_authorization_front_ck"
                    eventType = EventType.CLICK
                    putInt(1, "popup_source")
                })
            }

            13 -> {
                (target as CommonAuthorizationActivity).finish()
            }

            14 -> {
                (target as RunTypeBottomSheetDialogFragment).apply {
                    // The tap always selects the distance tab, whatever tab is current.
                    selectTab(RunType.DISTANCE)
                }
            }

            15 -> {
                (target as RequestPermissionDialog).apply {
                    // The dialog is dismissed before onConfirm runs, so the confirm work happens
                    // with the dialog already closing.
                    dismiss()
                    onConfirm()
                }
            }

            16 -> {
                val target = target as VersionInfoActivity
                // The third-party URL gets the language parameter added before it opens in the web
                // view, with an empty title.
                val url = VersionInfoActivity.withLanguageParam(target.thirdPartyUrl)
                WebViewActivity.start(view.context, url, "")
                TrackerFactory.getTracker().track(TrackEvent.Builder().apply {
                    eventId = 84666
                    pageName = "usercenter_app_version"
                    eventName = "usercenter_third_infomation"
                    eventType = EventType.CLICK
                })
            }

            17 -> {
                (target as LordeVioFilterDialogFragment).apply {
                    // dismissAllowingStateLoss still closes the dialog when the tap arrives after
                    // the host state was saved, where plain dismiss would throw.
                    dismissAllowingStateLoss()
                }
            }

            18 -> {

                val target = target as LordeVioSheetPanel
                // With no current route, the tap does nothing.
                target.currentRoute?.let {
                    target.onSelect(it)
                }
            }

            19 -> {
                // Left out: neither RunNoteImagePreviewActivity copy nor the OpenImage stand-in holds imageHolder/contentView(), and no click is built with kind 19.

//              val target = target as RunNoteImagePreviewActivity
//              val index = target.binding.viewPager.currentItem

//              val dataSet = target.imageHolder.currentItems()
//              // Index 0 is already the first image, so there is nothing to move to the front.
//              if (dataSet == null || index <= 0) return

//              val currentData = dataSet[index]
//              // These are the items before the current one. For example, with [A, B, C, D] and
//              // index 2, currentData is C and suffixData is [A, B].
//              val suffixData = dataSet.take(index)

//              target.imageHolder.setData(0, currentData)

//              // The earlier items are appended 100 ms later instead of in the same frame as
//              // setData.
//              target.contentView().postDelayed({
//                  target.imageHolder.currentItems()?.addAll(suffixData)
//              }, 100L)
            }

            20 -> {
                (target as StartRunActivity).apply {
                    AppLog.logDebug("run_core", "running_camera 点击拍照")
                    val runState = startRunViewModel.runState.value
                    // The flag is true only while a run has started and is not paused. For
                    // example, hasStartRun true and hasPaused false gives true, while an already
                    // paused run gives false, so the camera does not pause it again.
                    pausedByCamera = runState.hasStartRun && !runState.hasPaused
                    if (pausedByCamera) {
                        // The pause notice and sound happen only when a voice observer exists. The
                        // flag is still set without one.
                        voiceObserver?.let { voiceObserver ->
                            voiceObserver.onRunPaused()
                            AudioPlayer.completionListener.instance.play(R.raw.dong, this@apply)
                        }
                    }
                    // The camera sheet is shown after the pause decision, so pausedByCamera is
                    // already set when the camera fragment opens.
                    RunCameraFragment().show(supportFragmentManager, "RunCameraFragment")
                    val page = "running_container_page"
                    val element = "running_camera"
                    TrackerFactory.getTracker().track(TrackEvent.Builder().apply {
                        eventId = 84506
                        pageId = page
                        elementId = element
                        putParam("run_session_id", u_2.d)
                        putParam("note_id", u_2.b)
                        eventType = EventType.CLICK
                    })
                    val noteId = u_2.b
                    // The same tap is also reported to TrackerManager at sample rate 1.0, so every
                    // click is kept. It carries the page name and the two values also sent above.
                    TrackerManager.instance.report(
                        TrackerEventDetail.Builder().apply {
                            name = "running_camera"
                            sampleRate(1.0)
                            putAttribute("page_name", page)
                            putAttribute("note_id", noteId)
                            putAttribute("run_session_id", u_2.d)
                        }
                    )
                }
            }

            21 -> {
                (target as GuideOpenMorePermissionDialogFragment).dismiss()
            }

            22 -> {
                (target as CallaRenNewFragment).apply {
                    // Expanded goes to collapsed, and collapsed goes to half-expanded. Any other
                    // state, including half-expanded itself, is left as it is.
                    if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                    } else if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_COLLAPSED) {
                        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HALF_EXPANDED
                    }
                }
            }

            23 -> {
                val target = target as MapRunGameFragment
                // bottomSheetDelegate must be non-null here, or the !! throws. The state is set
                // only when the sheet is not already half-expanded.
                if (target.bottomSheetDelegate!!.getBehavior().state != BottomSheetBehavior.STATE_HALF_EXPANDED) {
                    target.bottomSheetDelegate!!.getBehavior().state = BottomSheetBehavior.STATE_HALF_EXPANDED
                }
            }

            24 -> {
                (target as MarathonCameraFragment).doNotification()
            }

            25 -> {
                (target as MarathonEditTimeFragment).dialog?.dismiss()
                // onConfirm is read from the companion, so it is shared by all instances. The
                // dialog is dismissed first, and a null callback means only the dismissal happens.
                MarathonEditTimeFragment.onConfirm?.invoke()
            }

            26 -> {
                val target = target as SchoolGameAddressFragment
                // The keyboard is hidden through the edit field before the activity finishes,
                // while the field is still attached.
                KeyboardUtils.hideSoftInput(target.viewBinding.edtRealAddress)
                target.requireActivity().finish()
            }

            27 -> {
                val target = target as SelectSchoolFragment
                // The keyboard is forced open only when it is not already visible, so it is not
                // toggled closed by mistake.
                if (!KeyboardUtils.isSoftInputVisible(target.requireActivity())) {
                    val inputMethodManager = Utils.getApp().getSystemService("input_method") as InputMethodManager?
                    inputMethodManager?.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
                }
                // Clearing the text, reloading nearby schools and hiding the clear icon put the
                // search back to its empty state.
                target.viewBinding.edtSchoolName.setText("")
                target.loadNearbySchools()
                target.viewBinding.ivSchoolSelectClear.visibility = View.GONE
            }

            28 -> {
                (target as PKRankEndFragment).apply {
                    // The app bar expands with animation and the list jumps to its first item.
                    binding?.pkRankEndAppbar?.setExpanded(true, true)
                    binding?.rvList?.scrollToPosition(0)
                    // Scrolling is stopped and given a zero-velocity fling before scrollTo(0, 0)
                    // moves the container to its top.
                    binding?.pkRankEndListContainer?.stopNestedScroll()
                    binding?.pkRankEndListContainer?.fling(0)
                    binding?.pkRankEndListContainer?.scrollTo(0, 0)
                }
            }

            else -> {
                // Any actionId not matched above lands here, so such a listener must carry a
                // PKRankingFragment. The refresh is made with the argument false.
                val target = target as PKRankingFragment
                target.refreshData(false)
            }
        }

    }
}
