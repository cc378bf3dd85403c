/*
 * One object implements five unrelated callbacks, and each callback casts target to the single
 * type it expects: ChatFragment, CommonHealthConnectFragment, AppVo or RunningNotePublishFragment,
 * Activity, or DslJsRuntimeWrapper. An instance therefore works only for the callback whose type
 * matches its target; any other callback throws ClassCastException. kind is read only by onClick,
 * where 3 selects the data-import app branch and every other value selects the running-note media
 * branch.
 */
package listener

import android.content.res.Resources
import android.util.TypedValue
import android.app.Activity
import android.view.View
import androidx.lifecycle.Lifecycle
import app.chat.support.ChatRefreshTask
import app.chat.support.ScrollPreserveListener
import app.connect.ui.DataImportAppModel
import app.connect3.ConnectHuaMiRequest
import app.zalnoren.proto.EventType
import app.log.AppLog
import app.router2.FlooRouter
import auth.oauth.AuthCallback
import auth.oauth.AuthResults
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.OnModelClickListener
import com.gyf.immersionbar.ImmersionBar
import com.dorbevo.sigma.chat.page.ChatFragment
import com.dorbevo.sigma.connect.fragment.CommonHealthConnectFragment
import com.dorbevo.sigma.connect.repo.bean.vo.AppVo
import com.dorbevo.sigma.connect.view.DataImportAppView
import com.dorbevo.sigma.run.fragment.RunningNotePublishEpoxyController
import com.dorbevo.sigma.run.fragment.RunningNotePublishFragment
import com.dorbevo.sigma.run.view.AddNoteMediaView
import com.lorvodex.android.quickjs.JSContext
import com.lorvodex.android.quickjs.JSFunctionCallback
import com.lorvodex.android.quickjs.JSString
import com.lorvodex.android.quickjs.JSValue
import com.lorvodex.android.sellavel.SellaVel
import com.lorvodex.rn.bridge.R
import com.blankj.utilcode.util.KeyboardUtils
import device.ResultCallback
import dsl.runtime.DslJsRuntimeWrapper
import epoxy2.AddNoteMediaViewModel
import app.training.AppUtils
import toast.ToastUtils
import app.tracking.TrackEvent
import app.tracking.TrackerFactory

/** 多个回调共用的实现，[target] 为回调所属对象，点击回调按 [kind] 区分来源。 */
class TaggedListener(
    val target: Any,
    val kind: Int,
) : KeyboardUtils.OnSoftInputChangedListener,
    OnModelClickListener<EpoxyModel<*>, Any?>,
    AuthCallback<Any>,
    JSFunctionCallback,
    ResultCallback<Any?> {

    /**
     * The input shadow follows keyboard visibility on every call. Everything after that runs only
     * below Android R, and only when the view lifecycle owner exists and is not DESTROYED, since
     * isAtLeast(INITIALIZED) excludes only DESTROYED.
     */
    override fun onSoftInputChanged(imeHeight: Int) {
        val target = target as ChatFragment
        val actualImeVisible = imeHeight > 0
        val binding = target.binding
        if (actualImeVisible) {
            binding.inputShadow.visibility = View.VISIBLE
        } else {
            binding.inputShadow.visibility = View.GONE
        }
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.R) {
            val lifecycleOwner = target.viewLifecycleOwnerLiveData.value
            if (lifecycleOwner != null && lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
                val barHeight = if (actualImeVisible) imeHeight else 0
                // insetsHandled remembers the last visibility this code acted on, so repeated
                // height reports in the same state skip the padding logic.
                if (target.insetsHandled != actualImeVisible) {
                    val navInset = ImmersionBar.getNavigationBarHeight(target)
                    val totalBottomPadding = if (actualImeVisible) navInset + barHeight else 0
                    val recommendPending = target.recommendPending
                    val anchorActive = target.userMessageTopPinned || target.anchorSmoothScrolling
                    // True only on a hidden-to-shown transition; the hide path never preserves the
                    // bottom.
                    val wasBottomBeforeIme = !target.insetsHandled && actualImeVisible
                    val hiddenBottomBeforeIme = if (wasBottomBeforeIme) {
                        val remainingBefore = target.remainingScrollDistance()
                        val hiddenThreshold = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, Resources.getSystem().displayMetrics).toInt()
                        // Counts the list as already at the bottom if the remaining scroll fits
                        // under the new padding plus 10dp. For example, navInset 100 and imeHeight
                        // 800 give padding 900; at density 3 the 10dp threshold is 30, so a
                        // remaining distance of up to 930 counts.
                        totalBottomPadding > 0 && maxOf(0, remainingBefore) <= totalBottomPadding + maxOf(0, hiddenThreshold)
                    } else {
                        false
                    }
                    val preserveBottom = wasBottomBeforeIme && hiddenBottomBeforeIme && !anchorActive && !recommendPending
                    if (actualImeVisible && !target.insetsHandled) {
                        // A pending recommendation is cleared when the keyboard appears, after
                        // preserveBottom has already read the old value.
                        target.recommendPending = false
                    }
                    target.insetsHandled = actualImeVisible
                    if (target.viewModel.isDialogMode()) {
                        AppUtils.setBottomPadding(if (actualImeVisible) 0 else navInset, binding.bottomSpacer)
                    }
                    val needPadding = (preserveBottom || (actualImeVisible && target.tailGuardActive))
                    val root = binding.root
                    val extra = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60f, Resources.getSystem().displayMetrics).toInt()
                    // basePadding is 0 in dialog mode, otherwise navInset plus 60dp. For example,
                    // with imeHeight 800, navInset 100 and 60dp equal to 180px, the candidate is
                    // 900 and targetPadding is 900 - 280 = 620; with the keyboard hidden it is 0.
                    val basePadding = if (target.viewModel.isDialogMode()) {
                        0
                    } else {
                        maxOf(0, navInset) + maxOf(0, extra)
                    }
                    val targetPaddingCandidate = if (imeHeight > 0) imeHeight + maxOf(0, navInset) else 0
                    val targetPadding = maxOf(0, targetPaddingCandidate - basePadding)
                    val paddingNeedsUpdate = root.paddingBottom != targetPadding
                    // shouldPreserve holds only when padding will change; with needPadding set and
                    // padding already correct, the branch at 321 scrolls instead.
                    val shouldPreserve = needPadding && paddingNeedsUpdate
                    if (paddingNeedsUpdate) {
                        // 键盘收起时
                        if (!actualImeVisible) {
                            // Passes how much the padding shrinks, for example 620 - 0 = 620,
                            // before the new padding is applied.
                            target.prepareTailPaddingForViewportExpansion(maxOf(0, root.paddingBottom - targetPadding))
                        }
                        // The listener is attached before setPadding, so it sees the layout change
                        // that the new padding causes.
                        if (shouldPreserve) {
                            target.binding.chatList.addOnLayoutChangeListener(
                                ScrollPreserveListener(target.binding.chatList, target)
                            )
                        }
                        root.setPadding(0, 0, 0, targetPadding)
                        // Posted, so the refresh runs after the padding change has been queued for
                        // layout.
                        target.binding.chatList.post(ChatRefreshTask(0, target))
                    }
                    // Reached only when needPadding is true and padding is unchanged; scrolling by
                    // twice the list's height moves well past a full screen toward the end.
                    if (needPadding && !shouldPreserve) {
                        target.resetScrollForInput()
                        val list = target.binding.chatList
                        list.scrollBy(0, list.height * 2)
                        target.resetTailGuard()
                        AppLog.logDebug(target.logTag(), "handleLegacyImeChange: preserve bottom")
                    } else if (!paddingNeedsUpdate) {
                        target.applyLatestAction()
                        target.restoreAnchorIfPinned()
                    }
                }
            }
        }
    }

    /**
     * Sends tracking event 90155 first; any exception from tracking is caught and printed, so
     * authorization handling still runs. A null result skips both branches and logs an empty
     * string.
     */
    override fun onResult(result: AuthResults?) {
        val target = target as CommonHealthConnectFragment
        var error = ""
        try {
            val content = "results:$result"
            AppLog.logDebug(target.tag, "results:$content")
            val tracker = TrackerFactory.getTracker()
            val builder = TrackEvent.EventBuilder()
            builder.eventId = 90155
            builder.pageName = "usercenter_link_health"
            builder.eventName = "usercenter_huawei_deeplink"
            builder.eventType = EventType.IMPRESSION
            builder.put("content", content)
            tracker.track(builder)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val errorResult = result?.errorResult
        if (errorResult != null) {
            val code = errorResult.errorCode
            error = "Error code=" + code + " ,message=" + errorResult.errorMsg
            // Code 10007 forwards the error message to sendAuthAction, and 10010 or 10014 trigger
            // refreshAuth with its exceptions caught. Every other code is only logged.
            if (code == 10007) {
                target.sendAuthAction(errorResult.errorMsg)
            } else if (code == 10010 || code == 10014) {
                try {
                    target.viewModel.refreshAuth()
                } catch (e2: Exception) {
                    e2.printStackTrace()
                }
            }
        } else if (result != null) {
            val successResult = result.successResult
            val accessToken = successResult?.accessToken
            val refreshToken = successResult?.refreshToken
            val expiresIn = successResult?.expiresIn
            val tokenType = successResult?.tokenType
            // 日志中不输出令牌明文
            error = "Success accessToken=" + accessToken?.let { "***" } + ",refreshToken=" + refreshToken?.let { "***" } + ",expiresIn=" + expiresIn + ",tokenType=" + tokenType
            val payload = successResult?.payload
            AppLog.logDebug(target.tag, "SuccessPayload:$payload")
            // Connects with grant type "token" and the received token fields; null fields are
            // passed through unchanged.
            target.viewModel.connectHuaMi(
                ConnectHuaMiRequest(
                    grantType = "token",
                    clientId = "YOUR_OPEN_ID",
                    accessToken = accessToken,
                    refreshToken = refreshToken,
                    expiresIn = expiresIn,
                    tokenType = tokenType
                )
            )
        }
        AppLog.logError(target.tag, error)
    }

    override fun onClick(model: EpoxyModel<*>?, data: Any?, view: View?, position: Int) {
        when (kind) {
            3 -> {
                val appVo = target as AppVo
                // These casts only check types: null is accepted, and a model or data of another
                // type throws ClassCastException.
                model as DataImportAppModel?
                data as DataImportAppView?
                val type = appVo.type
                // Any type other than 2, including null, is only logged. For type 2 the app type
                // is always 2, so the -1 fallback is not used, and the connected flag is true only
                // when isConnect is exactly true.
                if (type == null || type != 2) {
                    AppLog.logError(
                        "ConnectAppFragment",
                        "Clicked on app: " + appVo.name + " at position: " + position
                    )
                } else {
                    FlooRouter.build("sigma://connect/garmin/app")
                        .withInt(appVo.type ?: -1, "fragment_key_app_type")
                        .withBoolean("fragment_key_is_connected", appVo.isConnect == true)
                        .withString("fragment_key_app_name", appVo.name ?: "")
                        .navigate(false)
                }
            }
            else -> {
                // Every kind other than 3 goes to the running-note media handler, with target cast
                // to RunningNotePublishFragment.
                RunningNotePublishEpoxyController.onAddMediaClick(
                    target as RunningNotePublishFragment,
                    model as AddNoteMediaViewModel?,
                    data as AddNoteMediaView?,
                    view,
                    position
                )
            }
        }
    }

    override fun result(result: Any?) {
        val activity = target as Activity
        // Only a result of exactly 0 shows the tip and finishes the activity; null or other
        // numbers do nothing, and a non-Int result throws ClassCastException.
        if (result != null && result as Int == 0) {
            ToastUtils.showText(activity.getString(R.string.react_bridge_anti_span_tips))
            activity.finish()
        }
    }

    override fun invoke(context: JSContext?, args: Array<JSValue>?): JSValue? {
        val target = target as DslJsRuntimeWrapper
        if (args != null && args.isNotEmpty()) {
            var str = args[0].toString()
            val jsValue = args[0]
            if (jsValue is JSString) {
                str = jsValue.string
            }
            SellaVel.getInstance()
        }
        // Returns JS undefined from the target's QuickJS context, or null when that context is
        // null.
        return target.quickJsContext?.createJSUndefined()
    }
}
