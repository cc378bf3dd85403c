/*
 * Implements one function object whose behaviour is picked by the integer kind. The three captured
 * values are read differently for each kind, and the call argument serves as a fourth input. Kind
 * 0 passes a loaded bitmap to an optional cache listener and then to a callback. Kind 1 forwards
 * an action name only while a view still renders the same context. Kinds 2 and 3 build one
 * connected or not-connected Epoxy row from a connect state and add it to the controller passed
 * in, and any other kind removes a finished upload job from a scheduler's map under its lock.
 * Every value is read by a cast, so the constructor arguments and the invoke argument must match
 * the kind, or the call throws a ClassCastException.
 */
package album.thumbnail

import android.graphics.Bitmap
import android.view.View
import app.connect.ui.CommonConnectedViewModel
import app.connect.ui.CommonNotConnectViewModel
import app.connect.ui.GarminConnectedViewModel_
import app.connect.ui.GarminNotConnectViewModel
import kotlinx.coroutines.Job
import app.log.AppLog
import app.resources.LanguageManager
import app.sellavel.bridge.DslContext
import com.sellafen.slytherin.biz_common.fragment.collection.ResultSummary
import com.sellafen.slytherin.biz_common.fragment.collection.MultiActionClickListener
import com.dorbevo.sigma.chat.dsl.SigDslView
import com.dorbevo.sigma.connect.R
import com.dorbevo.sigma.connect.fragment.CommonHealthConnectFragment
import com.dorbevo.sigma.connect.fragment.GarminConnectFragment
import com.dorbevo.sigma.connect.state.CommonConnectState
import com.dorbevo.sigma.connect.state.GarminConnectState
import com.lorvodex.android.sellavel.data.Action
import run.recovery.upload.RunGpsUploadScheduler

/**
 * Shared function body; [kind] selects what runs and how [first], [second] and [third] are read.
 */
class ConnectItemBuilder(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?
) : (Any?) -> Unit {

    /**
     * The casts to function types can only check that the value is a function, because generic
     * parameter types are erased at run time; a lambda expecting some other parameter type would
     * fail only when it is invoked. Plain class casts fail at once.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(input: Any?) {
        // Dispatch depends on kind alone. Only 0 to 3 have their own branches, and every other
        // value, negative ones included, falls into the scheduler branch at the end.
        when (kind) {
            0 -> {
                // Hands a loaded thumbnail to the save listener, then to the callback
                val loader = first as MediaThumbnailLoader
                // Only contentUri is read from the source; its string form is what the cache
                // listener receives along with the bitmap.
                val image = second as MediaSource
                val callback = third as (Bitmap) -> Any?
                val bitmap = input as Bitmap
                // Because of the safe call, a loader without a cache skips the save but still
                // delivers the bitmap. The save runs before the callback, so whatever the callback
                // triggers happens after the listener has been told.
                loader.bitmapCache?.onImageSaved(image.contentUri.toString(), bitmap)
                // The callback's return value is ignored.
                callback.invoke(bitmap)
            }
            1 -> {
                // Forwards an action only while the view is still bound to the same context
                val view = first as SigDslView
                val context = second as DslContext
                val callback = third as (Any?) -> Any?
                val action = input as Action
                // This compares by reference identity, not equals. If the view has since been
                // bound to another context, even an equal one, the action is dropped silently.
                if (view.renderResult === context) {
                    // Only the action's name is passed on, not the Action object.
                    callback.invoke(action.actionName)
                }
            }
            2 -> {
                // Kind 2 reads state, fragment and listener in that order. Kind 3 below takes the
                // listener second and the fragment third, so callers must order the arguments
                // differently for the two kinds.
                val state = first as CommonConnectState
                val fragment = second as CommonHealthConnectFragment
                val clickListener = third as View.OnClickListener
                // Each call adds exactly one model to this controller: either the connected model
                // or the not-connected one.
                val controller = input as com.airbnb.epoxy.EpoxyController
                // isConnected alone picks the model. The per-type branches are repeated in both
                // halves, but only the connected model gets the sync count as its title and a
                // loading flag.
                if (state.isConnected) {
                    val connectedModel = CommonConnectedViewModel()
                    connectedModel.apply {
                        // The connected row's id call takes no value from state, unlike the
                        // not-connected row, whose id follows the warning text.
                        this.connectViewId()
                        this.customMinHeight(state.rvHeight)
                        this.showUnsyncedCapsule(state.type)
                        // The connected row shows a warning only when warnType is exactly the
                        // string "2" and the message is non-empty. The not-connected row below
                        // needs only a non-empty message.
                        if (state.warnType == "2") {
                            if (!state.warnMsg.isNullOrEmpty()) {
                                this.warnMsg(state.warnMsg)
                            }
                        }
                        // Types 4 to 12 each set an icon, the count title, the loading flag and a
                        // tips block. Some blocks share lines; for example, the
                        // platform-difference line appears for types 5 and 7 through 12 but not
                        // for 6.
                        when (state.type) {
                            4 -> {
                                this.icon(R.drawable.ic_huawei)
                                this.title(state.syncNumber)
                                // showLoading is true for any count of 0 or more. A syncNumber of
                                // 0 gives true, while -1 or lower gives false.
                                this.showLoading(state.syncNumber > -1)
                                // The tips are one string: each localized line is joined to the
                                // next with a newline and there is no trailing newline, so three
                                // strings make three lines. Strings are looked up on every build,
                                // so the row picks up the current language.
                                this.tips("${LanguageManager.getLocalizedString(R.string.dataSync_garminSyncDesc1y)}\n" +
                                        "${LanguageManager.getLocalizedString(R.string.dataSync_huaweiOneAccount)}\n" +
                                        LanguageManager.getLocalizedString(R.string.dataSync_huaweiRelinkPolicy))
                            }
                            5 -> {
                                this.icon(R.drawable.ic_xiaomi)
                                this.title(state.syncNumber)
                                this.showLoading(state.syncNumber > -1)
                                this.tips("${LanguageManager.getLocalizedString(R.string.dataSync_garminSyncDesc1y)}\n" +
                                        "${LanguageManager.getLocalizedString(R.string.dataSync_xiaomiOneAccount)}\n" +
                                        "${LanguageManager.getLocalizedString(R.string.dataSync_platformDataDiff)}\n" +
                                        LanguageManager.getLocalizedString(R.string.dataSync_xiaomiGpsUnsupported))
                            }
                            6 -> {
                                this.icon(R.drawable.ic_garmin)
                                this.title(state.syncNumber)
                                this.showLoading(state.syncNumber > -1)
                                this.tips("${LanguageManager.getLocalizedString(R.string.dataSync_garminInternationalSyncDesc)}\n" +
                                        "${LanguageManager.getLocalizedString(R.string.dataSync_garminIntlAccountConfirm)}\n" +
                                        "${LanguageManager.getLocalizedString(R.string.dataSync_garminOneAccountShort)}\n" +
                                        LanguageManager.getLocalizedString(R.string.dataSync_garminSyncDelay))
                            }
                            7 -> {
                                this.icon(R.drawable.ic_zepp)
                                this.title(state.syncNumber)
                                this.showLoading(state.syncNumber > -1)
                                this.tips("${LanguageManager.getLocalizedString(R.string.dataSync_garminSyncDesc1y)}\n" +
                                        "${LanguageManager.getLocalizedString(R.string.dataSync_amazfitOneAccount)}\n" +
                                        LanguageManager.getLocalizedString(R.string.dataSync_platformDataDiff))
                            }
                            8 -> {
                                this.icon(R.drawable.ic_suunto)
                                this.title(state.syncNumber)
                                this.showLoading(state.syncNumber > -1)
                                this.tips("${LanguageManager.getLocalizedString(R.string.dataSync_syncAllHistory200m)}\n" +
                                        "${LanguageManager.getLocalizedString(R.string.dataSync_suuntoOneAccount)}\n" +
                                        LanguageManager.getLocalizedString(R.string.dataSync_platformDataDiff))
                            }
                            9 -> {
                                this.icon(R.drawable.ic_oppo)
                                this.title(state.syncNumber)
                                this.showLoading(state.syncNumber > -1)
                                this.tips("${LanguageManager.getLocalizedString(R.string.dataSync_syncAllHistory200m)}\n" +
                                        "${LanguageManager.getLocalizedString(R.string.dataSync_oppoOneAccount)}\n" +
                                        LanguageManager.getLocalizedString(R.string.dataSync_platformDataDiff))
                            }
                            10 -> {
                                this.icon(R.drawable.ic_vivo)
                                this.title(state.syncNumber)
                                this.showLoading(state.syncNumber > -1)
                                this.tips("${LanguageManager.getLocalizedString(R.string.dataSync_vivoSyncOneYear200m)}\n" +
                                        "${LanguageManager.getLocalizedString(R.string.dataSync_vivoOneAccount180d)}\n" +
                                        "${LanguageManager.getLocalizedString(R.string.dataSync_vivoAnomalyJudgment)}\n" +
                                        LanguageManager.getLocalizedString(R.string.dataSync_platformDataDiff))
                            }
                            11 -> {
                                this.icon(R.drawable.ic_honor)
                                this.title(state.syncNumber)
                                this.showLoading(state.syncNumber > -1)
                                this.tips("${LanguageManager.getLocalizedString(R.string.dataSync_honorSyncDesc90d)}\n" +
                                        "${LanguageManager.getLocalizedString(R.string.dataSync_honorOneAccount)}\n" +
                                        "${LanguageManager.getLocalizedString(R.string.dataSync_honorAnomalyJudgment)}\n" +
                                        LanguageManager.getLocalizedString(R.string.dataSync_platformDataDiff))
                            }
                            12 -> {
                                this.icon(R.drawable.ic_samsung)
                                this.title(state.syncNumber)
                                this.showLoading(state.syncNumber > -1)
                                this.tips("${LanguageManager.getLocalizedString(R.string.dataSync_samsungRestrictions)}\n" +
                                        "${LanguageManager.getLocalizedString(R.string.dataSync_syncHistory200mAll)}\n" +
                                        "${LanguageManager.getLocalizedString(R.string.dataSync_samsungOneAccount)}\n" +
                                        LanguageManager.getLocalizedString(R.string.dataSync_platformDataDiff))
                            }
                            else -> {
                                // Any type outside 4 to 12 is logged under the fragment's tag and
                                // then shown with the same icon, count and tips as type 4, so the
                                // row still renders.
                                AppLog.logWarn(fragment.tag, "Unknown app type: ${state.type}, using default Huawei")
                                this.icon(R.drawable.ic_huawei)
                                this.title(state.syncNumber)
                                this.showLoading(state.syncNumber > -1)
                                this.tips("${LanguageManager.getLocalizedString(R.string.dataSync_garminSyncDesc1y)}\n" +
                                        "${LanguageManager.getLocalizedString(R.string.dataSync_huaweiOneAccount)}\n" +
                                        LanguageManager.getLocalizedString(R.string.dataSync_huaweiRelinkPolicy))
                            }
                        }
                        // This is set after the when, so every type, including the fallback, gets
                        // the same button listener.
                        this.buttonClickListener(clickListener)
                    }
                    // The model is added only after all setters have run on it.
                    controller.add(connectedModel)
                } else {
                    val notConnectModel = CommonNotConnectViewModel()
                    notConnectModel.apply {
                        // The id comes from the warning text's hash, and a null message gives 0
                        // through Kotlin's nullable hashCode. When the text changes, the id
                        // usually changes too, so Epoxy's diffing treats the row as a different
                        // item rather than an update of the old one.
                        this.notConnectViewId(state.warnMsg.hashCode().toLong())
                        this.customMinHeight(state.rvHeight)
                        this.showUnsyncedCapsule(state.type)
                        // No warnType check is made here. Whenever a message is shown, it also
                        // gets a click listener built from the fragment and the state.
                        if (!state.warnMsg.isNullOrEmpty()) {
                            this.warnMsg(state.warnMsg)
                            this.warnClickListener(MultiActionClickListener(2, fragment, state))
                        }
                        // The title here is titleText, not the sync count, and this model never
                        // has a loading flag set.
                        this.title(state.titleText)
                        // This uses the same type list and tips text as the connected branch but
                        // sets only the icon and tips.
                        when (state.type) {
                            4 -> {
                                this.icon(R.drawable.ic_huawei)
                                this.tips("${LanguageManager.getLocalizedString(R.string.dataSync_garminSyncDesc1y)}\n" +
                                        "${LanguageManager.getLocalizedString(R.string.dataSync_huaweiOneAccount)}\n" +
                                        LanguageManager.getLocalizedString(R.string.dataSync_huaweiRelinkPolicy))
                            }
                            5 -> {
                                this.icon(R.drawable.ic_xiaomi)
                                this.tips("${LanguageManager.getLocalizedString(R.string.dataSync_garminSyncDesc1y)}\n" +
                                        "${LanguageManager.getLocalizedString(R.string.dataSync_xiaomiOneAccount)}\n" +
                                        "${LanguageManager.getLocalizedString(R.string.dataSync_platformDataDiff)}\n" +
                                        LanguageManager.getLocalizedString(R.string.dataSync_xiaomiGpsUnsupported))
                            }
                            6 -> {
                                this.icon(R.drawable.ic_garmin)
                                this.tips("${LanguageManager.getLocalizedString(R.string.dataSync_garminInternationalSyncDesc)}\n" +
                                        "${LanguageManager.getLocalizedString(R.string.dataSync_garminIntlAccountConfirm)}\n" +
                                        "${LanguageManager.getLocalizedString(R.string.dataSync_garminOneAccountShort)}\n" +
                                        LanguageManager.getLocalizedString(R.string.dataSync_garminSyncDelay))
                            }
                            7 -> {
                                this.icon(R.drawable.ic_zepp)
                                this.tips("${LanguageManager.getLocalizedString(R.string.dataSync_garminSyncDesc1y)}\n" +
                                        "${LanguageManager.getLocalizedString(R.string.dataSync_amazfitOneAccount)}\n" +
                                        LanguageManager.getLocalizedString(R.string.dataSync_platformDataDiff))
                            }
                            8 -> {
                                this.icon(R.drawable.ic_suunto)
                                this.tips("${LanguageManager.getLocalizedString(R.string.dataSync_syncAllHistory200m)}\n" +
                                        "${LanguageManager.getLocalizedString(R.string.dataSync_suuntoOneAccount)}\n" +
                                        LanguageManager.getLocalizedString(R.string.dataSync_platformDataDiff))
                            }
                            9 -> {
                                this.icon(R.drawable.ic_oppo)
                                this.tips("${LanguageManager.getLocalizedString(R.string.dataSync_syncAllHistory200m)}\n" +
                                        "${LanguageManager.getLocalizedString(R.string.dataSync_oppoOneAccount)}\n" +
                                        LanguageManager.getLocalizedString(R.string.dataSync_platformDataDiff))
                            }
                            10 -> {
                                // Type 10 builds its tips into a local first. The text is
                                // identical to the connected type 10 row.
                                val vivoTips = "${LanguageManager.getLocalizedString(R.string.dataSync_vivoSyncOneYear200m)}\n" +
                                        "${LanguageManager.getLocalizedString(R.string.dataSync_vivoOneAccount180d)}\n" +
                                        "${LanguageManager.getLocalizedString(R.string.dataSync_vivoAnomalyJudgment)}\n" +
                                        LanguageManager.getLocalizedString(R.string.dataSync_platformDataDiff)
                                this.icon(R.drawable.ic_vivo)
                                this.tips(vivoTips)
                            }
                            11 -> {
                                this.icon(R.drawable.ic_honor)
                                this.tips("${LanguageManager.getLocalizedString(R.string.dataSync_honorSyncDesc90d)}\n" +
                                        "${LanguageManager.getLocalizedString(R.string.dataSync_honorOneAccount)}\n" +
                                        "${LanguageManager.getLocalizedString(R.string.dataSync_honorAnomalyJudgment)}\n" +
                                        LanguageManager.getLocalizedString(R.string.dataSync_platformDataDiff))
                            }
                            12 -> {
                                this.icon(R.drawable.ic_samsung)
                                this.tips("${LanguageManager.getLocalizedString(R.string.dataSync_samsungRestrictions)}\n" +
                                        "${LanguageManager.getLocalizedString(R.string.dataSync_syncHistory200mAll)}\n" +
                                        "${LanguageManager.getLocalizedString(R.string.dataSync_samsungOneAccount)}\n" +
                                        LanguageManager.getLocalizedString(R.string.dataSync_platformDataDiff))
                            }
                            else -> {
                                // As in the connected branch, unknown types are logged and then
                                // get the icon and tips of type 4.
                                AppLog.logWarn(fragment.tag, "Unknown app type: ${state.type}, using default Huawei")
                                this.icon(R.drawable.ic_huawei)
                                this.tips("${LanguageManager.getLocalizedString(R.string.dataSync_garminSyncDesc1y)}\n" +
                                        "${LanguageManager.getLocalizedString(R.string.dataSync_huaweiOneAccount)}\n" +
                                        LanguageManager.getLocalizedString(R.string.dataSync_huaweiRelinkPolicy))
                            }
                        }
                    }
                    // Added after configuration, just as in the connected branch.
                    controller.add(notConnectModel)
                }
            }
            3 -> {
                // Kind 3 uses a different state type and needs no per-type branching: every row
                // shows the same icon-free tips block.
                val state = first as GarminConnectState
                val clickListener = second as View.OnClickListener
                val fragment = third as GarminConnectFragment
                val controller = input as com.airbnb.epoxy.EpoxyController
                if (state.isConnected) {
                    // This model uses setter-style names for title, capsule and warning, unlike
                    // the kind 2 models.
                    val connectedModel = GarminConnectedViewModel_()
                    connectedModel.apply {
                        // The id call takes nothing from state, so the connected row keeps the
                        // same id across rebuilds.
                        this.connectView()
                        this.customMinHeight(state.rvHeight)
                        // The raw syncNumber goes to setTitle, and no loading flag is set, unlike
                        // kind 2.
                        this.setTitle(state.syncNumber)
                        // The capsule gets state.type here, while the not-connected row below
                        // calls it with no argument.
                        this.setShowUnsyncedCapsule(state.type)
                        // The same rule as kind 2 applies: the warning needs warnType exactly "2"
                        // and a non-empty message.
                        if (state.warnType == "2") {
                            if (!state.warnMsg.isNullOrEmpty()) {
                                this.setWarnMsg(state.warnMsg)
                            }
                        }
                        // The count is hidden for values of -1 or less: setTitle above shows the
                        // linked text instead, so this model has no separate loading flag.
                        this.setTips("${LanguageManager.getLocalizedString(R.string.dataSync_syncFiveYears200m)}\n" +
                                "${LanguageManager.getLocalizedString(R.string.dataSync_garminChinaAccountConfirm)}\n" +
                                "${LanguageManager.getLocalizedString(R.string.dataSync_garminOneAccountShort)}\n" +
                                LanguageManager.getLocalizedString(R.string.dataSync_garminSyncDelay))
                        // The button listener is the second constructor value for this kind.
                        this.buttonClickListener(clickListener)
                    }
                    controller.add(connectedModel)
                } else {
                    val notConnectModel = GarminNotConnectViewModel()
                    notConnectModel.apply {
                        // This id also takes no state, so unlike kind 2 it does not follow the
                        // warning text.
                        this.defaultId()
                        this.customMinHeight(state.rvHeight)
                        if (!state.warnMsg.isNullOrEmpty()) {
                            this.warnMsg(state.warnMsg)
                            // The warning click listener is attached only when a non-empty message
                            // is shown, and it is built from the fragment passed as the third
                            // value.
                            this.warnClickListener(ResultSummary(fragment, 14))
                        }
                        // The title is titleText, as in kind 2's not-connected row.
                        this.title(state.titleText)
                        this.setShowUnsyncedCapsule()
                        // These are the same four tips lines as the connected row, so both states
                        // of this kind show the same text.
                        this.tips("${LanguageManager.getLocalizedString(R.string.dataSync_syncFiveYears200m)}\n" +
                                "${LanguageManager.getLocalizedString(R.string.dataSync_garminChinaAccountConfirm)}\n" +
                                "${LanguageManager.getLocalizedString(R.string.dataSync_garminOneAccountShort)}\n" +
                                LanguageManager.getLocalizedString(R.string.dataSync_garminSyncDelay))
                    }
                    // Exactly one model is added per call for this kind too.
                    controller.add(notConnectModel)
                }
            }
            else -> {
                // Drops the finished job from the registry unless it was already replaced
                val scheduler = first as RunGpsUploadScheduler
                // The key and job must be the same pair under which the job was stored in
                // drainJobs.
                val key = second as String
                val job = third as Job
                // The check and the removal run under the scheduler's lock, so code that holds the
                // same lock cannot store a new job for this key in between them.
                synchronized(scheduler.lock) {
                    // This is an identity check. If a newer job was stored under the key before
                    // this one finished, the map keeps the newer job. A missing key gives null,
                    // which never matches, so nothing is removed.
                    if (scheduler.drainJobs[key] === job) {
                        // Only this exact job's entry is removed; other keys are left untouched.
                        scheduler.drainJobs.remove(key)
                    }
                }
            }
        }
    }
}
