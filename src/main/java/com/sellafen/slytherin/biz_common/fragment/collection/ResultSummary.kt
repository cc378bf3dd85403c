/*
 * Routes clicks from many screens through one View.OnClickListener. The constructor fixes a target
 * object and an integer kind. onClick switches on kind, casts target to the screen type that kind
 * expects, and runs that screen's action: opening confirmation dialogs, navigating through
 * FlooRouter or WebViewActivity, sending TrackEvent click events, or dismissing or finishing the
 * target. The listener keeps no state of its own between clicks beyond the two constructor values,
 * so any mutable state lives on the target. Values 0 to 28 each have their own branch, and every
 * other value falls to the RunningNotePublishFragment branch, so kind and target type must be
 * paired correctly or the cast throws ClassCastException.
 */
package com.sellafen.slytherin.biz_common.fragment.collection

import app.zalnoren.proto.EventType
import app.account3.AccountManager
import app.dispatch5.LoginPageMode
import dispatch.DispatchLambda
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.EditText
import app.action.DelegatingLambda
import app.run.listener.ChatBotInputDialogListener
import com.sellafen.slytherin.biz_common.webivew.WebViewActivity
import com.sellafen.slytherin.biz_common.widget.SimpleDialog
import com.dorbevo.sigma.EntryActivity
import com.dorbevo.sigma.account.R
import com.dorbevo.sigma.account.activity.AccountActivity
import com.dorbevo.sigma.account.bind.PhoneBindBottomSheetFragment
import com.dorbevo.sigma.account.bind.PhoneBindViewModel
import com.dorbevo.sigma.account.dialog.PrivateDialog
import com.dorbevo.sigma.account.fragment.AvatarEditFragment
import com.dorbevo.sigma.account.fragment.onboard.StepOneFragment
import com.dorbevo.sigma.account.login.CloseAccountActivity
import com.dorbevo.sigma.account.login.SNSLoginActivity
import com.dorbevo.sigma.album.api.clip.ClipActivity
import com.dorbevo.sigma.album.api.ui.NoSlotBottomGoNextView
import com.dorbevo.sigma.album.select.widget.AlbumPopLayout
import com.dorbevo.sigma.connect.activity.GaochiAuthorizationActivity
import com.dorbevo.sigma.connect.fragment.DataImportFragment
import com.dorbevo.sigma.connect.fragment.GarminConnectFragment
import com.dorbevo.sigma.home.dialog.JalveNorSelectedBottomDialog
import com.dorbevo.sigma.home.view.PreSchoolGameCardView
import com.dorbevo.sigma.profile.VersionInfoActivity
import com.dorbevo.sigma.route.dialog.LordeVioMapSelectDialogFragment
import com.dorbevo.sigma.route.fragment.LordeVioMainFragment
import com.dorbevo.sigma.run.activity.ChatBotTestActivity
import com.dorbevo.sigma.run.activity.MarathonPhotoPreviewActivity
import com.dorbevo.sigma.run.dialog.CommonAlertDialogFragment
import com.dorbevo.sigma.run.dialog.LetterDialogFragment
import com.dorbevo.sigma.run.fragment.CallaRenNewFragment
import com.dorbevo.sigma.run.fragment.MapRunGameFragment
import com.dorbevo.sigma.run.fragment.MarathonFragment
import com.dorbevo.sigma.run.fragment.PhotoPreviewFragment
import com.dorbevo.sigma.run.fragment.RunningNotePublishFragment
import com.airbnb.mvrx.withState
import app.connect.listener.DialogClickListener
import androidx.lifecycle.lifecycleScope
import app.dispatch5.unregisterAccountSuspend
import zenbefen.ImportGuideUrls
import kotlinx.coroutines.launch
import app.connect.listener.DialogConfirmListener
import app.log.AppLog
import app.download5.LocationScene
import app.dispatch3.AudioPlayer
import app.photo.PhotoType
import resources.ResourceStrings
import app.router2.FlooRouter
import app.drarario.RouteDetailSheet
import app.tracking.TrackEvent
import app.tracking.TrackerFactory
import com.dorbevo.sigma.connect.R as ConnectR
import com.dorbevo.sigma.run.R as RunR

/**
 * Click listener shared by several screens: [kind] selects the action and [target] is the screen it acts on.
 */
class ResultSummary(
    @JvmField val target: Any,
    @JvmField val kind: Int,
) : View.OnClickListener {

    /**
     * The unchecked-cast suppression covers the cast of the filtered location list to
     * Collection<String> in the route share branch.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onClick(v: View) {
        // Each branch casts target without a type check, so a kind paired with the wrong target
        // fails at click time rather than at construction.
        when (kind) {
            0 -> { (target as PieceCollectionShareFragment).shareCollection() }
            1 -> {
                val dialog = target as SimpleDialog
                // Forwards the click to the builder's positive listener with 1 as the button
                // argument; if no positive listener was set, nothing happens.
                dialog.builder.positiveListener?.onClick(dialog, 1)
            }
            // finishAffinity closes this activity and the activities below it in the same task
            // that share its affinity.
            2 -> { (target as EntryActivity).finishAffinity() }
            3 -> {
                val activity = target as AccountActivity
                // When the user is logged out, or the bind info flow has no value yet, the click
                // does nothing.
                if (AccountManager.isLoggedIn()) {
                    val bindingInfo = activity.viewModel.bindInfoFlow.value
                    if (bindingInfo != null) {
                        // When a phone is already bound, a change is confirmed first. Otherwise
                        // login opens in the BIND_PHONE scene through bindResultLauncher, so the
                        // result returns to this activity.
                        if (bindingInfo.hasPhone()) {
                            val builder = SimpleDialog.Builder(activity)
                            builder.messageColor = Color.parseColor("#8AFFFFFF")
                            builder.messageSize = 12.0f
                            builder.titleSize = 14f
                            builder.title = ResourceStrings.getString(R.string.account_change_phone_title)
                            builder.message = ResourceStrings.getString(R.string.account_change_phone_message)
                            builder.setNegativeButton(
                                ResourceStrings.getString(R.string.common_cancel),
                                DialogClickListener(1),
                            )
                            // The confirm listener gets the activity and action code 3, so what
                            // follows confirmation is decided there rather than in this branch.
                            builder.setPositiveButton(
                                ResourceStrings.getString(R.string.common_ok),
                                DialogConfirmListener(activity, 3),
                            )
                            builder.build().show()
                        } else {
                            val scene = LoginPageMode.BIND_PHONE
                            val intent = Intent(activity, SNSLoginActivity::class.java)
                            intent.putExtra("scene", scene)
                            activity.bindResultLauncher.launch(intent)
                        }
                    }
                }
            }
            // The click is tracked first, and only then does the view model switch to manual
            // binding, so the event is sent even if the switch fails.
            4 -> {
                val fragment = target as PhoneBindBottomSheetFragment
                val actionType = EventType.CLICK
                val tracker = TrackerFactory.getTracker()
                val event = TrackEvent.Builder()
                event.eventId = 121773
                event.pageName = "account_bind_dialog"
                event.eventName = "onboarding_bind_switch_manual"
                event.eventType = actionType
                tracker.track(event)
                fragment.viewModel.switchToManual()
            }
            5 -> {
                val dialog = target as PrivateDialog
                // Delegates to the dialog's privacy-policy callback, passing the dialog itself so
                // the callback can dismiss it.
                dialog.onPrivacyPolicyClick.invoke(dialog)
            }
            // Cases 6 and 7 differ only in the fragment type; both hide the keyboard from the
            // nickname field of that fragment's binding.
            6 -> com.lorvodex.utils.core.KeyboardUtils.hideSoftInput((target as AvatarEditFragment).viewBinding.edtOnboardNickname)
            7 -> com.lorvodex.utils.core.KeyboardUtils.hideSoftInput((target as StepOneFragment).viewBinding.edtOnboardNickname)
            8 -> {
                val activity = target as CloseAccountActivity
                val builder = SimpleDialog.Builder(activity)
                builder.title = ResourceStrings.getString(R.string.setting_deleteAccountAlertTitle)
                builder.message = ResourceStrings.getString(R.string.setting_accountDeleteWarning)
                builder.setNegativeButton(
                    ResourceStrings.getString(R.string.setting_deleteAccountCancel),
                    DialogClickListener(1),
                )
                // The confirm action first shows the activity's progress dialog and then starts
                // the unregister call in lifecycleScope. The coroutine is cancelled if the
                // activity is destroyed before it finishes.
                builder.setPositiveButton(
                    ResourceStrings.getString(R.string.setting_deleteAccountConfirm),
                    DialogConfirmListener({
                        activity.progressDialog.show()
                        activity.lifecycleScope.launch { unregisterAccountSuspend(activity) }
                    }, 2),
                )
                builder.build().show()
            }
            9 -> {
                val activity = target as ClipActivity
                AppLog.logDebug("ClipActivity", "ivCloseShoe: onClick")
                // The result listener is optional; when present, it is told of the cancel before
                // the activity finishes.
                activity.resultListener()?.onCancel()
                activity.finish()
            }
            10 -> NoSlotBottomGoNextView.refreshGoNextState(target as NoSlotBottomGoNextView)
            // The layout is passed to its own showPopupWindow, which uses it as the anchor
            // argument.
            11 -> (target as AlbumPopLayout).let { layout -> layout.showPopupWindow(layout) }
            12 -> (target as GaochiAuthorizationActivity).finish()
            13 -> {
                val fragment = target as DataImportFragment
                // The FAQ route is a fixed string whose query is already URL-encoded; navigation
                // uses the fragment's activity, which is null when the fragment is detached.
                FlooRouter.build("sigma://rn/snitch-rn/fqa?custom_backgroundColor=%230E0E11&statusbar_transparent=true")
                    .navigate(fragment.activity, null)
            }
            14 -> {
                val fragment = target as GarminConnectFragment
                val activity = fragment.activity
                // A detached fragment has no activity, and in that case the help page is not
                // opened.
                if (activity != null) {
                    WebViewActivity.start(
                        activity,
                        ImportGuideUrls.importGuideUrl(2, null),
                        ResourceStrings.getString(ConnectR.string.dataSync_help),
                    )
                }
            }
            15 -> {
                val dialog = target as JalveNorSelectedBottomDialog
                // The parent fragment is notified only if it implements OnCloseListener; the
                // dialog is dismissed either way. dismissAllowingStateLoss avoids the exception
                // that plain dismiss throws after state has been saved.
                val listener = dialog.parentFragment as? JalveNorSelectedBottomDialog.OnCloseListener
                listener?.onDialogClosed()
                dialog.dismissAllowingStateLoss()
            }
            // Runs the card's click callback if one is set, otherwise the click is ignored.
            16 -> (target as PreSchoolGameCardView).onCardClickListener?.invoke()
            17 -> {
                val activity = target as VersionInfoActivity
                // The web page opens with v.context and an empty title; the tracking event is sent
                // after the page has been started.
                WebViewActivity.start(v.context, activity.privacyUrl, "")
                val tracker = TrackerFactory.getTracker()
                val event = TrackEvent.Builder()
                event.eventId = 84664
                event.pageName = "usercenter_app_version"
                event.eventName = "usercenter_privacy"
                event.eventType = EventType.CLICK
                tracker.track(event)
            }
            18 -> {
                val fragment = target as LordeVioMapSelectDialogFragment
                // The start card must be visible, which also needs a non-null binding. endSelected
                // is cleared before the backgrounds are redrawn, so the redraw shows the start
                // point as the current choice.
                if (fragment.binding?.mapSelectStartCard?.visibility == View.VISIBLE) {
                    fragment.endSelected = false
                    fragment.updateCardBackgrounds()
                }
            }
            19 -> {
                val fragment = target as LordeVioMainFragment
                AppLog.logDebug("LordeVioMainFragment", "clickShare")
                // The route id for tracking is read before detailLordeVio is checked, so the share
                // click is tracked even when there is no detail to share.
                val routeId = fragment.sheetController.currentJalveNorId
                val tracker = TrackerFactory.getTracker()
                val event = TrackEvent.Builder()
                event.eventId = 114733
                event.pageName = "sigma_route_detail"
                event.eventName = "sigma_route_detail_sigma_route_detail_share_click"
                event.addAttribute("route_id", routeId)
                event.eventType = EventType.CLICK
                tracker.track(event)
                val jalveNor = fragment.sheetController.detailLordeVio
                if (jalveNor != null) {
                    // Location text from the two map names, blank ones left out
                    val location = arrayOf(
                        jalveNor.mapData?.cityName?.takeIf { !it.isBlank() },
                        jalveNor.mapData?.countryName?.takeIf { !it.isBlank() },
                    ).filterNotNull().joinToString(" ")
                    // Location becomes a one-element list, or an empty one when both names were
                    // blank, so the join below adds no empty segment.
                    val locationParts = listOfNotNull(if (location.isNotEmpty()) location else null) as Collection<String>
                    val tags = (jalveNor.cardTags ?: emptyList()).filter { !it.isBlank() }
                    // For example, tags ["Flat", "", "Loop"], city "Paris" and a blank country
                    // give "Flat | Loop | Paris". With no usable tags the result is just "Paris",
                    // and with nothing at all it is "".
                    val desc = (tags + locationParts).joinToString(" | ")
                    val routeName = jalveNor.name ?: ""
                    val customName = jalveNor.parentName ?: ""
                    val routeType = jalveNor.bookType
                    // Type 2 routes with a non-blank parent name show that parent name. For
                    // instance, bookType 2 and parentName "City Loop" give "City Loop", while
                    // bookType 1, or a blank parentName, falls back to name, which may be "".
                    val displayName =
                        if (routeType != null && routeType == 2 && !customName.isBlank()) customName else routeName
                    // Several values go through toString on nullable receivers, so a missing
                    // elevation, shade rate or map URL becomes the text "null" instead of null.
                    val pairs = arrayOf<Pair<String, String?>>(
                        Pair("background_transparent_v2", "true"),
                        Pair("statusbar_transparent", "true"),
                        Pair("needNewRootNavigation", "true"),
                        Pair("jalveNorId", jalveNor.jalveNorId),
                        Pair("routeName", displayName),
                        Pair("distance", jalveNor.distance.toString()),
                        Pair("elevation", jalveNor.detail?.elevationGain.toString()),
                        Pair("shadeRate", jalveNor.detail?.shadeRate.toString()),
                        Pair("mapUrl", jalveNor.mapData?.trackPicUrl.toString()),
                        Pair("desc", desc),
                        Pair("detail", jalveNor.detail?.description),
                        Pair("nickname", AccountManager.getUserInfo()?.nickname),
                        Pair("openUserId", AccountManager.getUserInfo()?.openUserId),
                        Pair("avatar", AccountManager.getUserInfo()?.avatar),
                    )
                    // Parameters without a usable value are not sent
                    val params = (listOf(*pairs) as Iterable<Pair<String, String?>>).filter {
                        // Trimmed values that are null, empty or the literal "null" are dropped.
                        // That removes the toString results above; for example, a null
                        // elevationGain gives "null" and the elevation parameter is omitted from
                        // the URL.
                        val value = it.second?.trim()
                        value != null && value.isNotEmpty() && value != "null"
                    }
                    // Each kept pair is turned into text by the lambda object, and the pieces are
                    // joined with "&" after the fixed route-book-share prefix.
                    val url = "sigma://rn/snitch-rn/route-book-share?" +
                        params.joinToString("&") { app.animation4.DispatchLambda(null, 22)(it) as CharSequence }
                    FlooRouter.build(url).navigate(fragment.context)
                }
            }
            20 -> (target as RouteDetailSheet).onBackClick.invoke()
            21 -> {
                val activity = target as ChatBotTestActivity
                // The input field is built in code and set as the dialog's view so the show
                // listener can read it later.
                val editText = EditText(activity)
                editText.hint = "\u8bf7\u8f93\u5165\u6587\u672c"
                // The send button is given no click listener here; the ChatBotInputDialogListener
                // set below gets the dialog, the field and the activity when the dialog is shown.
                val dialog = AlertDialog.Builder(activity).setTitle("\u53d1\u9001\u6d88\u606f").setView(editText)
                    .setPositiveButton("\u53d1\u9001", null)
                    .setNegativeButton("\u53d6\u6d88", DialogClickListener(1))
                    .create()
                dialog.setOnShowListener(ChatBotInputDialogListener(dialog, editText, activity))
                dialog.show()
            }
            22 -> {
                val activity = target as MarathonPhotoPreviewActivity
                AppLog.logDebug(
                    "MarathonPhotoPreviewActivity",
                    "\u70b9\u51fb\u66f4\u6362\u6309\u94ae\uff0c\u5207\u6362\u5230\u9009\u62e9\u6a21\u5f0f",
                )
                // Only logs and switches the activity into select mode; the photo itself is not
                // changed in this branch.
                activity.showSelectMode()
            }
            23 -> {
                val fragment = target as CommonAlertDialogFragment
                // The optional cancel action runs before the dismiss, while the fragment is still
                // attached.
                fragment.cancelAction?.invoke()
                fragment.dismiss()
            }
            24 -> {
                val fragment = target as LetterDialogFragment
                // Uri.Builder encodes the link argument as the "link" query parameter.
                // requireArguments throws if the fragment was created without arguments.
                val uri = Uri.parse("sigma://web").buildUpon()
                    .appendQueryParameter("link", fragment.requireArguments().getString("link")).build()
                // The web page is opened with a background drawable, a transparent toolbar, a
                // progress flag and a progress animation URL. The letter dialog is then dismissed
                // with state loss allowed.
                FlooRouter.build(uri).withInt(RunR.drawable.letter_bg, "PARAMS_BACKGROUND_RES_ID")
                    .withBoolean("PARAMS_TRANSPARENT_TOOLBAR", true).withBoolean("PARAMS_SHOW_PROGRESS", false)
                    .withString(
                        "PARAMS_PROGRESS_LOTTIE_URL",
                        "https://cdn.example/fe-platform-file/104101b832435tqnu7k061qt6lmjoju0007e3dmiq54uvm",
                    )
                    .navigate(false)
                fragment.dismissAllowingStateLoss()
            }
            25 -> {
                val fragment = target as CallaRenNewFragment
                // The flags are set before the permission or location dialog, so they change even
                // when the map manager is null and no dialog appears.
                fragment.isLocationClicked = true
                fragment.isAutoCentering = false
                val mapCommonManager = fragment.binding.mapView.mapCommonManager
                if (mapCommonManager != null) {
                    // The trailing lambda runs a DelegatingLambda built on the same map manager
                    // with code 25.
                    mapCommonManager.showDialog(LocationScene.MAP_DIARY_LOCATION_BUTTON) {
                        DelegatingLambda(mapCommonManager, 25).invoke()
                    }
                }
            }
            26 -> {
                val fragment = target as MapRunGameFragment
                // With the result layout visible, the home route opens at index 1 before the
                // activity finishes; otherwise the activity just finishes.
                if (fragment.viewBinding.resultLayout.visibility == View.VISIBLE) {
                    FlooRouter.build("sigma://home").withInt(1, "index").navigate(false)
                    fragment.requireActivity().finish()
                } else {
                    fragment.requireActivity().finish()
                }
            }
            27 -> {
                val fragment = target as MarathonFragment
                val viewModel = fragment.viewModel
                val marathonId = fragment.noteId
                // The fragment's noteId is handed over as the marathon id together with the view
                // model, and withState runs the lambda against the view model's current state.
                withState(viewModel, DispatchLambda(16, marathonId, viewModel))
            }
            28 -> {
                val fragment = target as PhotoPreviewFragment
                // The in-progress flag guards against repeated clicks: a second click while a
                // retake is being handled is only logged.
                if (fragment.isRetakeInProgress) {
                    AppLog.logDebug(
                        "PhotoPreviewFragment",
                        "\u91cd\u62cd\u6309\u94ae\u6b63\u5728\u5904\u7406\u4e2d\uff0c\u5ffd\u7565\u6b64\u6b21\u70b9\u51fb",
                    )
                } else {
                    // The flag is set and the button disabled before any work starts, so a second
                    // click sees the guard even if it arrives during this handler.
                    fragment.isRetakeInProgress = true
                    fragment.retakeButton.isEnabled = false
                    // The finally block clears isRetakeInProgress and re-enables the button even if an
                    // exception escapes dismiss logging, medal handling or onRetake. Without it,
                    // the retake button could stay disabled.
                    try {
                        AppLog.logDebug(
                            "PhotoPreviewFragment",
                            "\u70b9\u51fb\u91cd\u62cd\u6309\u94ae\uff0cisMedalUploadFailed=" + fragment.isMedalUploadFailed,
                        )
                        if (PhotoType.fromValue(fragment.frameStyleType).isMedal()) {
                            // Deletion of the uploaded medal is attempted only for medal frames
                            // with a non-empty pending request id and an upload that did not fail.
                            if (!fragment.pendingRequestId.isNullOrEmpty() && !fragment.isMedalUploadFailed) {
                                if (fragment.pendingRequestId.isNullOrEmpty()) {
                                    AppLog.logWarn(
                                        "PhotoPreviewFragment",
                                        "medalUploadRecordId\u4e3a\u7a7a\uff0c\u65e0\u6cd5\u5220\u9664\u5956\u724c",
                                    )
                                } else {
                                    // The deletion runs in mainScope without waiting, so the
                                    // dismiss and the callback below do not wait for it to finish.
                                    fragment.mainScope.launch { fragment.deleteUploadedMedal() }
                                }
                            }
                        }
                        // For medal frames, the countdown and scan animation are stopped whether
                        // or not a deletion was started.
                        if (PhotoType.fromValue(fragment.frameStyleType).isMedal()) {
                            fragment.cancelCountdown()
                            fragment.stopScanAnimation()
                            AppLog.logDebug(
                                "PhotoPreviewFragment",
                                "\u5956\u724c\u7c7b\u578b\u91cd\u62cd\uff0c\u5df2\u53d6\u6d88\u5012\u8ba1\u65f6\u548c\u505c\u6b62\u52a8\u753b",
                            )
                        }
                        // retakeTriggered is set only while the fragment is still attached to an
                        // activity.
                        if (fragment.activity != null) {
                            fragment.retakeTriggered = true
                        }
                        // A failed dismiss is logged and swallowed so the callback below still
                        // runs.
                        try {
                            fragment.dismiss()
                            AppLog.logDebug("PhotoPreviewFragment", "Dialog\u5df2\u5173\u95ed")
                        } catch (e: Exception) {
                            AppLog.logError("PhotoPreviewFragment", "\u5173\u95edDialog\u5931\u8d25", e)
                        }
                        AppLog.logDebug(
                            "PhotoPreviewFragment",
                            "\u8c03\u7528callback.onRetake\uff0c\u53c2\u6570isMedalUploadFailed=" +
                                fragment.isMedalUploadFailed,
                        )
                        // The callback receives the medal-upload-failed flag and is skipped when
                        // no callback is set.
                        fragment.callback?.onResult(fragment.isMedalUploadFailed)
                    } finally {
                        fragment.isRetakeInProgress = false
                        fragment.retakeButton.isEnabled = true
                    }
                }
            }
            else -> {
                // Every kind value not matched above, including negative ones, takes this branch.
                val fragment = target as RunningNotePublishFragment
                // A null selection compares as a null id, so with an initial shoesId and no
                // selected shoes the ids differ and the bind path runs with null shoes.
                if (fragment.selectedShoes?.shoesId != fragment.shoesId) {
                    AppLog.logDebug(
                        fragment.logTag,
                        "\u8dd1\u978b\u5df2\u53d8\u66f4: initialShoesId=" + fragment.shoesId +
                            " \u2192 currentShoesId=" + fragment.selectedShoes?.shoesId +
                            "\uff0c\u8c03\u7528\u7ed1\u5b9a\u63a5\u53e3",
                    )
                    val viewModel = fragment.viewModel
                    val shoes = fragment.selectedShoes
                    // The view model and the selected shoes go to the lambda object with code 17,
                    // which withState runs against the current state.
                    withState(viewModel, DispatchLambda(17, viewModel, shoes))
                } else {
                    AppLog.logDebug(
                        fragment.logTag,
                        "\u8dd1\u978b\u672a\u53d8\u66f4 (shoesId=" + fragment.shoesId +
                            ")\uff0c\u8df3\u8fc7\u7ed1\u5b9a\u63a5\u53e3",
                    )
                }
                // This call runs after both the bind and the skip path, so it happens on every
                // click of this branch.
                withState(fragment.viewModel, AudioPlayer(fragment, 29))
            }
        }
    }
}
