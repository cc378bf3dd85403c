/*
 * Maps an integer kind to one single-argument operation on an untyped value, used as a function
 * object. Most kinds cast the argument to a specific state type and return a modified copy via
 * copy(...). Others return a derived value, run side effects such as navigation or tracking, or
 * return Unit. A kind whose expected type does not match the argument fails with
 * ClassCastException.
 */
package com.sellafen.slytherin.biz_common.fragment.collection

import android.content.Context
import androidx.compose.ui.graphics.GraphicsLayerScope
import com.dorbevo.sigma.chat.trainingplan.state.TrainingPlanState
import com.dorbevo.sigma.chat.view.trainingplan.TrainingDayRestCardView
import com.dorbevo.sigma.connect.state.CommonConnectState
import com.dorbevo.sigma.connect.state.GaochiConnectState
import com.dorbevo.sigma.connect.state.GarminConnectState
import com.dorbevo.sigma.route.state.LordeVioState
import com.dorbevo.sigma.run.pk.state.SchoolCalendarState
import com.dorbevo.sigma.run.pk.state.SchoolDailyRankingState
import com.dorbevo.sigma.run.galdario.state.GaldaRioBannerState
import invite.GlobalMatchInfo
import app.calendar.ui.MonthCell
import quicklogin.CarrierType
import chat.RecommendItem
import app.router2.FlooRouter
import track.model.Track
import app.tracking.TrackerFactory
import app.tracking.TrackEvent2
import app.zalnoren.proto.EventType
import java.util.UUID
import java.util.regex.Pattern
import kotlin.random.Random

/**
 * Single-argument function whose behavior is selected by [kind].
 */
class StateCopyFunction(private val kind: Int) : (Any?) -> Any? {

    override fun invoke(o: Any?): Any? {
        return when (kind) {
            // The upper bound is exclusive, so results range from -160 to 160 inclusive.
            0 -> Random.nextInt(-160, 161).toFloat()
            1 -> o as TrackEvent2.EventBuilder
            2 -> Unit
            3 -> (o as CarrierType).name
            4 -> o is RecommendItem
            5 -> (o as TrainingPlanState).copy(true)
            6 -> Pattern.quote(o as String)
            // A null day counts as false.
            7 -> (o as MonthCell).day?.isSick == true
            8 -> Unit
            9 -> Unit
            10 -> {
                (o as GraphicsLayerScope).clip = false
                Unit
            }
            11 -> {
                (o as GraphicsLayerScope).clip = false
                Unit
            }
            12 -> TrainingDayRestCardView(o as Context)
            13 -> {
                val state = o as GarminConnectState
                // True while the initial connect flag and the current connection state disagree.
                state.initConnect != state.isConnected
            }
            14 -> (o as CommonConnectState).copy(isLoading = true, authFailureWarn = false)
            15 -> (o as CommonConnectState).copy(isLoading = true)
            16 -> (o as CommonConnectState).copy(isLoading = true)
            17 -> (o as GaochiConnectState).copy(isLoading = false)
            18 -> (o as GarminConnectState).copy(isConnected = true)
            19 -> (o as GarminConnectState).copy(syncNumber = -1)
            20 -> (o as LordeVioState).copy(loading = true)
            21 -> (o as Track).id
            22 -> Unit
            // Appends a random UUID, so repeated calls with the same string yield distinct values.
            23 -> "${o as String}-${UUID.randomUUID()}"
            24 -> "${o as String}-${UUID.randomUUID()}"
            // Two lowercase hex digits per byte. For example, 10 becomes "0a", and a negative byte
            // such as -1 becomes "ff".
            25 -> String.format("%02x", o as Byte)
            26 -> {
                val activityPageUrl = (o as SchoolDailyRankingState).schoolRankingDetailResponse?.configLink?.activityPageUrl
                if (activityPageUrl != null) {
                    // Navigation happens only when the nested config link provides a URL, and the
                    // result is always Unit.
                    FlooRouter.build(activityPageUrl).navigate(false)
                }
                Unit
            }
            27 -> {
                val sharePageUrl = (o as SchoolDailyRankingState).schoolRankingDetailResponse?.configLink?.sharePageUrl
                if (sharePageUrl != null) {
                    FlooRouter.build(sharePageUrl).navigate(false)
                    // The share click is tracked only after a share URL was found and navigation
                    // was started.
                    val tracker = TrackerFactory.getTracker()
                    val eventBuilder = TrackEvent2.EventBuilder()
                    eventBuilder.eventId = 97209
                    eventBuilder.pageName = "school_pk_daily_events"
                    eventBuilder.eventName = "school_pk_daily_events_share"
                    // An unknown school name is sent as an empty string.
                    val name = GlobalMatchInfo.userSchoolResponse?.userSchoolInfo?.schoolInfo?.name ?: ""
                    eventBuilder.put("school_pk_school_name", name)
                    eventBuilder.eventType = EventType.CLICK
                    tracker.track(eventBuilder)
                }
                Unit
            }
            28 -> (o as SchoolCalendarState).copy(isLoading = true, errorMessage = null)
            else -> (o as GaldaRioBannerState).copy(isLoading = true, errorMessage = null)
        }
    }
}
