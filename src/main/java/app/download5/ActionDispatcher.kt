/*
 * Packs many unrelated one-argument callbacks into one function object. The kind given at
 * construction picks a branch of invoke. That branch casts the argument to the type it expects and
 * returns a changed copy, a derived value, or Unit after a side effect. The side effects are
 * drawing an outline, sending tracking events, routing to a URL, sending a cross-platform event,
 * reporting to VoiceManager, or logging and toasting a failed response. A value of the wrong type
 * for the kind throws ClassCastException.
 */
package app.download5

import android.content.Context
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import app.calendar.ui.MonthCell
import app.connect2.AppTypeToken
import app.download7.CrossPlatformEventBridge
import app.zalnoren.proto.EventType
import app.log.AppLog
import invite.GlobalMatchInfo
import app.resources.LanguageManager
import app.response.BaseResponse
import app.router2.FlooRouter
import run.recovery.upload.RunCadenceAttemptCausalKey
import app.runhealth.RunCollectionHealthContract
import com.dorbevo.sigma.connect.repo.bean.dto.ConnectResultStatus
import app.threads.GsonProvider
import toast.ToastUtils
import app.tracking.TrackEvent as BizTrack
import app.tracking.TrackerFactory
import app.ui.state.ListItem
import app.voice3.VoiceManager
import chat.RecommendItem
import com.dorbevo.sigma.chat.trainingplan.state.TrainingPlanState
import com.dorbevo.sigma.chat.view.trainingplan.GrowthCardsHostView
import com.dorbevo.sigma.connect.state.CommonConnectState
import com.dorbevo.sigma.connect.state.DataImportState
import com.dorbevo.sigma.connect.state.GaochiConnectState
import com.dorbevo.sigma.run.pk.state.SchoolDailyRankingState
import com.dorbevo.sigma.run.rungame.state.SchoolLuckyHomeState
import com.dorbevo.sigma.run.rungame.state.UserSchoolState
import com.dorbevo.sigma.run.state.RunningNoteState
import com.lorvodex.rn.bridge.business.CrossPlatformEvent
import java.util.UUID

/**
 * Implements Function1 so an instance can be passed wherever a one-argument lambda is expected,
 * and kind fixes the branch for every call.
 */
class ActionDispatcher(
    @JvmField val kind: Int
) : Function1<Any?, Any?> {

    /**
     * invoke matches these codes, and a kind outside 0 to 25 falls to the last branch, which only
     * casts to RunCollectionHealthContract.
     */
    private companion object {
        const val ALL = 0
        const val AT_LEAST_ONE = 1
        const val UP = 2
        const val ADD_PARENT = 3
        const val DPPX = 4
        const val DISCONNECT = 5
        const val ROLLOVER = 6
        const val UPDATE_CONNECT_STATE = 7
        const val LSPM = 8
        const val D_FPX = 9
        const val SYNC = 10
        const val SYNC_FIRST = 11
        const val SYNC_DATA = 12
        const val HARD = 13
        const val PROGRESS = 14
        const val RECOMMEND = 15
        const val DIR = 16
        const val HAS_VIDEO = 17
        const val AS_NUM = 18
        const val D_DPX = 19
        const val RANK_UPDATE = 20
        const val JSON = 21
        const val V_DPX = 22
        const val DPRD = 23
        const val CHECK = 24
        const val BACK = 25
    }

    override fun invoke(
        value: Any?,
    ): Any? {
        return when (kind) {
            // Returns the builder unchanged. This branch and the ones that only cast and return
            // Unit act as type checks.
            ALL -> value as BizTrack.EventBuilder
            AT_LEAST_ONE -> { value as Throwable; Unit }
            UP -> { value as Throwable; Unit }
            ADD_PARENT -> { value as ListItem; Unit }
            DPPX -> value is RecommendItem
            // This is a positional copy: only the first constructor parameter of TrainingPlanState
            // is set to false.
            DISCONNECT -> (value as TrainingPlanState).copy(false)
            ROLLOVER -> {
                val cell = value as MonthCell
                val day = cell.day
                // A cell with no day yields false instead of reading isMenstrual.
                if (day != null) {
                    day.isMenstrual
                } else {
                    false
                }
            }
            // Builds a new view on each call, using the argument as its Context.
            UPDATE_CONNECT_STATE -> GrowthCardsHostView(value as Context)
            LSPM -> {
                // Rounded top outline, brighter towards the middle than at the corners
                val scope = value as DrawScope
                // Both sizes use the scope's density, so at density 2 the radius is 48 px and the
                // stroke is 1 px.
                val radius = with(scope) { 24.dp.toPx() }
                val strokeWidth = with(scope) { 0.5f.dp.toPx() }
                val path = Path()
                // The path starts one radius down the left edge, sweeps the top-left quarter
                // circle, runs along the top and sweeps the top-right quarter circle, leaving an
                // open path with no sides or bottom.
                path.moveTo(0f, radius)
                val diameter = 2 * radius
                path.arcTo(Rect(0f, 0f, diameter, diameter), 180f, 90f, false)
                path.lineTo(scope.size.width - radius, 0f)
                path.arcTo(Rect(scope.size.width - diameter, 0f, scope.size.width, diameter), 270f, 90f, false)
                // Outer stops sit where the corners end, so radius 48 on width 400 gives 0.12 and
                // 0.88. The 0.4 cap keeps the stops ascending on narrow widths: width 80 would
                // give 0.6 and 0.4 around the 0.5 stop, but the cap makes them 0.4 and 0.6.
                val edgeStop = (radius / scope.size.width).coerceIn(0f, 0.4f)
                scope.drawPath(
                    path,
                    Brush.horizontalGradient(
                        0f to Color(0x33FFFFFF),
                        edgeStop to Color(0x33FFFFFF),
                        0.5f to Color(0x4DFFFFFF),
                        (1f - edgeStop) to Color(0x33FFFFFF),
                        1f to Color(0x33FFFFFF)
                    ),
                    style = Stroke(width = strokeWidth)
                )
                Unit
            }
            D_FPX -> { value as Int; Unit }
            // SYNC and SYNC_FIRST give the same result, a copy with loading cleared.
            SYNC -> (value as CommonConnectState).copy(isLoading = false)
            SYNC_FIRST -> (value as CommonConnectState).copy(isLoading = false)
            // Resets paging: the cursor goes back to "0" and the loaded list is emptied.
            SYNC_DATA -> (value as DataImportState).copy(nextCursorIndex = "0", selsaRixList = emptyList())
            HARD -> {
                val state = value as GaochiConnectState
                // Only thirdDataType comes from the state, and status and synCount are fixed.
                val status = ConnectResultStatus(status = 25, synCount = -1, thirdDataType = state.type)
                // Serialised with the type from AppTypeToken and sent as a "snitch_sync_status"
                // event carrying the JSON text.
                val json = GsonProvider.plainGson.toJson(status, AppTypeToken().type)
                CrossPlatformEventBridge.dispatchEvent(CrossPlatformEvent("snitch_sync_status", json))
                Unit
            }
            PROGRESS -> (value as GaochiConnectState).copy(syncNumber = -1)
            RECOMMEND -> {
                val state = value as SchoolLuckyHomeState
                val schoolName = GlobalMatchInfo.userSchoolResponse?.userSchoolInfo?.schoolInfo?.name
                val lotteryQuota = state.schoolInfo?.bubbleCard?.lotteryQuota
                // A null quota becomes the text "null", while a missing school name below becomes
                // an empty string.
                val awardState = lotteryQuota.toString()
                val tracker = TrackerFactory.getTracker()
                val builder = BizTrack.EventBuilder()
                builder.eventId = 97196
                builder.pageName = "tab_page_map"
                builder.eventName = "appframe_ucky_bag"
                builder.addAttribute("school_pk_school_name", schoolName ?: "")
                builder.addAttribute("award_state", awardState)
                builder.eventType = EventType.CLICK
                tracker.track(builder)
                Unit
            }
            DIR -> {
                val medias = (value as RunningNoteState).visibleMedias
                // True only when the list exists and some media has mediaType 1, so a null or
                // empty list gives false.
                medias != null && medias.any { media -> media.mediaType == 1 }
            }
            HAS_VIDEO -> {
                val prefix = value as String
                "${prefix}-${UUID.randomUUID()}"
            }
            AS_NUM -> LanguageManager.getLocalizedString(value as Int)
            D_DPX -> {
                val state = value as SchoolDailyRankingState
                // Null when the response, its statInfo or the distance is missing.
                state.schoolRankingDetailResponse?.statInfo?.totalDistance
            }
            RANK_UPDATE -> {
                val state = value as SchoolDailyRankingState
                val rankingsUrl = state.schoolRankingDetailResponse?.configLink?.rankingsUrl
                // Navigation and the click event happen only when a rankings URL is present.
                if (rankingsUrl != null) {
                    FlooRouter.build(rankingsUrl).navigate(false)
                    val tracker = TrackerFactory.getTracker()
                    val builder = BizTrack.EventBuilder()
                    builder.eventId = 97203
                    builder.pageName = "school_pk_daily_events"
                    builder.eventName = "school_pk_daily_events_headline"
                    val schoolName = GlobalMatchInfo.userSchoolResponse?.userSchoolInfo?.schoolInfo?.name
                    builder.addAttribute("school_pk_school_name", schoolName ?: "")
                    builder.eventType = EventType.CLICK
                    tracker.track(builder)
                }
                Unit
            }
            JSON -> { value as RunCadenceAttemptCausalKey; Unit }
            // Enters loading and clears any earlier error.
            V_DPX -> (value as UserSchoolState).copy(isLoading = true, errorMessage = null)
            // Gives two lowercase hex digits, with a negative Byte read as unsigned, so 10 gives
            // "0a" and -1 gives "ff".
            DPRD -> String.format("%02x", value as Byte)
            CHECK -> {
                val error = value as Throwable
                // A null error message is appended as the text "null".
                val message = "\u64ad\u653e\u5668\u9519\u8bef: " + error.message
                VoiceManager.reportError(message)
                VoiceManager.setPlaying(false)
                Unit
            }
            BACK -> {
                val response = value as BaseResponse<*>
                // On failure the code and message are logged first, then the message is toasted.
                if (!response.success) {
                    AppLog.logError(
                        "RedMapTrack",
                        "uploadMapTrackPoint() \u8be5\u6b21\u8f68\u8ff9\u70b9\u4e0a\u62a5\u5931\u8d25 code=" +
                            response.code + " msg=" + response.msg
                    )
                    ToastUtils.showText(response.msg)
                }
                // Returning the flag lets the caller branch on the outcome.
                response.success
            }
            else -> { value as RunCollectionHealthContract; Unit }
        }
    }
}
