/*
 * Maps one argument to a result, choosing the case by an index fixed at construction, in the same
 * style as ActionDispatcher. Branches cast the argument and then read a value, return an updated
 * copy of an immutable Mavericks state, format a string, or run a side effect such as a toast, a
 * log line or a main-thread post.
 */
package app.animation4

import android.app.Dialog
import android.graphics.PointF
import android.os.Handler
import android.os.Looper
import android.view.View
import app.chart.model.RichContent
import app.dispatch.PermissionRecord
import app.dispatch4.PopupScheduler
import app.item.Item
import app.item.card.CardItem
import app.log.AppLog
import app.resources.LanguageManager
import app.runhealth.RunCollectionHealthTerminalSnapshot
import app.tasks3.CleanupRunnable
import app.tracking.TrackEvent2
import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.Success
import com.hjq.toast.Toaster
import com.dorbevo.sigma.account.R
import com.dorbevo.sigma.connect.state.CommonConnectState
import com.dorbevo.sigma.connect.view.NumberTextItemView
import com.dorbevo.sigma.route.state.LordeVioState
import com.dorbevo.sigma.run.pk.state.SchoolDailyRankingState
import com.dorbevo.sigma.run.rungame.state.UserSchoolState
import com.lorvodex.uploader.api.BatchResult
import java.util.UUID

/**
 * Unlisted indexes fall through to the RunCollectionHealthTerminalSnapshot case. That case accepts null, and any other
 * wrong type throws.
 */
class MiscActionDispatcher(
    val caseIndex: Int
) : (Any?) -> Any? {
    /**
     * A wrong argument type throws ClassCastException. Results are typed Any?, so each caller must
     * know what its case returns.
     */
    override fun invoke(p: Any?): Any? = when (caseIndex) {
        0 -> (p as PointF).x
        // Stamps the record with the current wall-clock time in milliseconds.
        1 -> (p as PermissionRecord).copy(lastRequestTime = System.currentTimeMillis())
        2 -> p as TrackEvent2.EventBuilder
        3 -> p as TrackEvent2.EventBuilder
        4 -> {
            p as Double
            Unit
        }
        5 -> {
            p as BatchResult
            Unit
        }
        6 -> {
            p as Dialog
            // The dialog is only type-checked; the toast text is looked up in the current
            // language.
            Toaster.show(LanguageManager.getLocalizedString(R.string.minor_protection_toast))
            Unit
        }
        7 -> {
            p as List<*>
            Unit
        }
        8 -> {
            p as Throwable
            Unit
        }
        // Falls back to an empty string when either textContent or its content is null.
        9 -> (p as RichContent).textContent?.content ?: ""
        10 -> (p as Item) is CardItem
        11 -> {
            p as Int
            Unit
        }
        12 -> (p as View) is NumberTextItemView
        13 -> (p as CommonConnectState).copy(isLoading = true)
        14 -> (p as CommonConnectState).copy(isLoading = true)
        15 -> LanguageManager.getLocalizedString(p as Int)
        16 -> {
            p as Float
            Unit
        }
        17 -> {
            AppLog.logDebug("AvatarEditFragment", "progress: ${p as Double}")
            Unit
        }
        // True only once the request has succeeded; Loading, Fail and Uninitialized all give
        // false.
        18 -> (p as LordeVioState).learnRouteRespState is Success<*>
        // Loading(null) marks a request in flight without carrying a previous value.
        19 -> (p as LordeVioState).copy(routeDetail = Loading(null))
        20 -> (p as LordeVioState).copy(routeCardList = Loading(null))
        // Appends a random UUID, so route becomes route- followed by a 36-character UUID, and
        // repeated calls give distinct values.
        21 -> (p as String) + "-" + UUID.randomUUID()
        22 -> (p as SchoolDailyRankingState).copy(schoolRankingResponse = null, isLoading = true, errorMessage = null)
        23 -> (p as UserSchoolState).copy(isLoading = true, errorMessage = null)
        24 -> {
            p as Double
            // Posting to the main looper runs the cleanup later on the main thread, whichever
            // thread calls this.
            Handler(Looper.getMainLooper()).post(CleanupRunnable(3))
            Unit
        }
        25 -> {
            PopupScheduler.log(p as String)
            Unit
        }
        // Formats a byte as two lowercase hex digits: 10 gives 0a, and a negative byte is treated
        // as unsigned, so -1 gives ff.
        26 -> "%02x".format(p as Byte)
        else -> {
            var record = p as RunCollectionHealthTerminalSnapshot?
            // 进行中的记录切换为结束状态
            if (record != null && record.state == "active") {
                record = record.copy(state = "ending")
            }
            record
        }
    }

}
