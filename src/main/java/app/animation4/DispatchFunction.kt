/*
 * Wraps many small one-argument lambdas in a single Function1 class, choosing which body runs by
 * an integer selector fixed at construction. Each call casts the argument to the type its branch
 * expects, then either returns a derived value (a string, a float, a new state from copy, a list)
 * or performs a side effect such as tracking, a toast, navigation, error reporting or logging and
 * returns Unit. No state is kept between calls besides the selector. A null or mismatched argument
 * makes the branch's cast throw before any later step runs.
 */
package app.animation4

import android.graphics.Bitmap
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import app.calendar.ui.chineseWeekdays
import app.font.CallaRenFontFileStore
import app.zalnoren.proto.EventType
import app.log.AppLog
import app.resources.LanguageManager
import app.router2.FlooRouter
import app.run2.RunObservabilityDispatcher
import track.model.LoadStatus
import com.sellafen.slytherin.biz_common.fragment.collection.ComparisonHelper
import com.sellafen.slytherin.biz_common.fragment.collection.IronBoxView
import com.dorbevo.sigma.connect.R
import com.dorbevo.sigma.connect.state.CommonConnectState
import com.dorbevo.sigma.connect.state.GarminConnectState
import com.dorbevo.sigma.connect.viewmodel.GarminConnectViewModel
import com.dorbevo.sigma.run.bean.vo.NoteMediaVo
import com.dorbevo.sigma.run.diary.state.CallaRenNewState
import com.dorbevo.sigma.run.pk.state.SchoolDailyRankingState
import com.dorbevo.sigma.run.rungame.state.SchoolLuckyHomeState
import com.dorbevo.sigma.run.rungame.state.UserSchoolState
import com.dorbevo.sigma.run.state.RunningNoteState
import com.lorvodex.uploader.api.BatchResult
import app.recovery.HmacSigner
import kotlin.random.Random
import invite.GlobalMatchInfo
import toast.ToastUtils
import app.tracking.TrackEvent2
import app.tracking.TrackerFactory

/**
 * The selector is read on every invoke, so one instance always runs the same branch; callers pick
 * behaviour only by the number passed here.
 */
class DispatchFunction(val selector:Int): Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return when(selector){
            // Formats the integer in decimal, for example 42 becomes "42".
            0 -> ((p1 as Int).toString())
            1->{
                p1 as Int
                val instance = IronBoxView.Companion
                // The upper bound of nextInt is exclusive, so the added 1 makes 90 reachable;
                // results lie in -90..90, for example -37 becomes -37.0f, and the integer argument
                // plays no part beyond its cast.
                val nextLeftBound = Random.nextInt(-90, 90 + 1)
                nextLeftBound.toFloat()
            }
            // Returns the same builder it was given, unchanged.
            2 -> p1 as TrackEvent2.EventBuilder
            3 -> {
                val throwable = (p1 as Throwable)
                val dispatcher = RunObservabilityDispatcher.instance
                // The throwable is reported under a fixed tag and message, and the branch yields
                // Unit whatever the report does.
                ComparisonHelper.reportError(tag = "RunObservability", message = "run observability task failed", throwable = throwable)
                Unit
            }
            4 -> {
                val batchResult = (p1 as BatchResult)
                Unit
            }
            5 -> {
                // Logs the throwable's string form after the "=>" marker.
                AppLog.logDebug(
                    "UploadTokenDelegate",
                    " =>${(p1 as Throwable)}"
                )
                Unit
            }
            6 -> {
                val bitmap = (p1 as Bitmap)
                Unit
            }
            7 -> {
                val x = (p1 as String)
                // Yields null rather than Unit, which callers reading the Any? result can tell
                // apart.
                null
            }
            8 -> {
                val contentDrawScope = (p1 as ContentDrawScope)
                val weekdays = chineseWeekdays
                // The content must be drawn first so the DstIn rectangle has a destination to
                // mask; it is fully kept up to 70% of the width, then its alpha falls linearly to
                // zero at the right edge, so at 85% roughly half remains.
                contentDrawScope.drawContent()
                // Fade the content out towards the right edge
                contentDrawScope.drawRect(
                    brush = Brush.horizontalGradient(
                        0f to Color.Black,
                        0.7f to Color.Black,
                        1f to Color.Transparent
                    ),
                    blendMode = BlendMode.DstIn
                )
                Unit
            }
            9 -> {
                val x = (p1 as String)
                Unit
            }
            10 -> {
                val str = p1 as String
                // Shows the string unchanged as a toast.
                ToastUtils.showText(str)
                Unit
            }
            11 -> {
                val openTrial = p1 as Boolean
                Unit
            }
            12 -> {
                p1 as String
                Unit
            }
            13 -> {
                p1 as Int
                Unit
            }
            14 -> {
                val state = p1 as CommonConnectState
                val tracker = TrackerFactory.getTracker()
                val builder = TrackEvent2.EventBuilder()
                // Branches 14 to 16 each build one event with fixed id, page and name strings, and
                // pass the state's type as an int parameter before handing the builder to the
                // tracker.
                builder.eventId = 84858
                builder.pageName = "usercenter_link_health_apps"
                builder.eventName = "usercenter_link_detail_feedback"
                builder.eventType = EventType.CLICK
                builder.addIntParam(state.type, "link_health_app_type")
                tracker.track(builder)
                Unit
            }
            15 -> {
                val state = p1 as CommonConnectState
                val tracker = TrackerFactory.getTracker()
                val builder = TrackEvent2.EventBuilder()
                builder.eventId = 95160
                builder.pageName = "usercenter_link_health_app_detail"
                builder.eventName = "usercenter_data_authorization_back_ck"
                builder.eventType = EventType.CLICK
                // Map the health app type to the popup source code
                val popupSource = when (state.type) {
                    2 -> 1
                    4 -> 3
                    5 -> 2
                    else -> 4
                }
                // Traced values: type 2 sends 1, type 5 sends 2, type 4 sends 3, and any other
                // type, say 1, sends 4.
                builder.addIntParam(popupSource, "popup_source")
                tracker.track(builder)
                Unit
            }
            16 -> {
                val state = p1 as CommonConnectState
                val tracker = TrackerFactory.getTracker()
                val builder = TrackEvent2.EventBuilder()
                builder.eventId = 86057
                builder.pageName = "usercenter_link_health_apps"
                builder.eventName = "usercenter_link_cancel"
                builder.addIntParam(state.type, "link_health_app_type")
                // Unlike the two branches before it, this event is sent as an impression rather
                // than a click.
                builder.eventType = EventType.IMPRESSION
                tracker.track(builder)
                Unit
            }
            // Returns the state's copy with isLoading turned off; branch 18 below turns it on
            // instead.
            17 -> {
                (p1 as CommonConnectState).copy(isLoading = false)
            }
            18 -> {
                (p1 as CommonConnectState).copy(isLoading = true)
            }
            19 -> {
                val state = p1 as GarminConnectState
                val companion = GarminConnectViewModel.Companion
                // Puts the state into its not-connected form: the warning is cleared, and the
                // button and title texts are looked up through the language manager at call time,
                // so they follow the current language.
                state.copy(isConnected = false, warnMsg = null, buttonText = LanguageManager.getLocalizedString(R.string.dataSync_goLink), titleText = LanguageManager.getLocalizedString(R.string.dataSync_enableHealthSync))
            }
            20 -> {
                val byteValue = (p1 as Byte)
                val hashPattern = CallaRenFontFileStore.HASH_PATTERN
                // Gives two lowercase hex digits; a negative byte is formatted as unsigned, so 10
                // gives "0a" and -1 gives "ff".
                String.format("%02x", byteValue)
            }
            21 -> {
                p1 as CallaRenNewState
                // Only the sport list load status changes, to ERROR; other fields come through
                // copy.
                p1.copy(sportListLoadStatus = LoadStatus.ERROR)
            }
            22 -> {
                val noteMedias = (p1 as RunningNoteState).noteMedias
                // Wraps the list in a new ArrayList so the caller gets its own mutable list; a
                // null list stays null.
                if (noteMedias != null) ArrayList<NoteMediaVo>(noteMedias) else null
            }
            23 -> {
                val state = p1 as SchoolDailyRankingState
                val schoolRankingDetailResponse = state.schoolRankingDetailResponse
                val configLink = schoolRankingDetailResponse?.configLink
                val awardPageUrl = configLink?.awardPageUrl
                // Navigation and tracking both happen only when every link from response to award
                // URL is present; otherwise the branch just returns Unit.
                if (awardPageUrl != null) {
                    FlooRouter.build(awardPageUrl).navigate(false)
                    val tracker = TrackerFactory.getTracker()
                    val builder = TrackEvent2.EventBuilder()
                    builder.eventId = 97201
                    builder.pageName = "school_pk_daily_events"
                    builder.eventName = "school_pk_daily_events_prize"
                    // If the global school info or any step to its name is missing, the parameter
                    // is sent as an empty string.
                    builder.addStringParam("school_pk_school_name",
                        GlobalMatchInfo.userSchoolResponse?.userSchoolInfo?.schoolInfo?.name ?: "")
                    builder.eventType = EventType.CLICK
                    tracker.track(builder)
                }
                Unit
            }
            24 -> {
                p1 as SchoolDailyRankingState
                // Clears the previous response and error together while setting loading, so no
                // earlier result or message survives in the returned state.
                p1.copy(schoolRankingDetailResponse = null, isLoading = true, errorMessage = null)
            }
            25 -> {
                val byteValue = (p1 as Byte)
                val lock = HmacSigner.LOCK
                // Same formatting as branch 20, for example 15 gives "0f".
                String.format("%02x", byteValue)
            }
            26 -> {
                (p1 as Throwable)
                Unit
            }
            27 -> {
                p1 as SchoolLuckyHomeState
                    // Same loading and error reset as branch 28, applied to the lucky home state.
                    p1.copy(isLoading = true, errorMessage = null)
            }
            28 -> {
                p1 as UserSchoolState
                p1.copy(isLoading = true, errorMessage = null)
            }
            else -> {
                // Any selector outside 0..28 lands here and, like branch 2, returns the argument
                // as an event builder.
                p1 as TrackEvent2.EventBuilder
            }
        }
    }

}
