/*
 * Maps one argument to a result, choosing the case by an index fixed at construction, so one class
 * can act as many different single-argument functions. Each branch casts the argument to the type
 * it expects. It then reads a field, returns an updated copy of an immutable state, changes the
 * argument in place, or runs a side effect such as logging, drawing, event dispatch or key
 * removal. A wrong argument type throws ClassCastException. Results are typed Any?, so each caller
 * must know what its case returns.
 */
package app.animation4

import android.database.sqlite.SQLiteConstraintException
import android.graphics.PointF
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import com.dorbevo.sigma.connect.repo.bean.dto.ConnectResultStatus
import app.dispatch4.PopupScheduler
import app.download7.CrossPlatformEventBridge
import app.log.AppLog
import app.proto4.CommonProto
import app.resources.LanguageManager
import app.threads.GsonProvider
import com.google.gson.reflect.TypeToken
import com.dorbevo.sigma.album.dataloader.bean.AlbumBean
import com.dorbevo.sigma.chat.trainingplan.state.TrainingPlanState
import com.dorbevo.sigma.connect.R
import com.dorbevo.sigma.connect.state.CommonConnectState
import com.dorbevo.sigma.connect.state.DataImportState
import com.dorbevo.sigma.connect.state.GaochiConnectState
import com.dorbevo.sigma.connect.state.GarminConnectState
import com.dorbevo.sigma.monthlyreport.state.MonthlyReportState
import com.dorbevo.sigma.run.pk.state.SchoolDailyRankingState
import com.dorbevo.sigma.run.rungame.state.JoinSchoolState
import com.dorbevo.sigma.run.rungame.state.SchoolLuckyHomeState
import com.lorvodex.rn.bridge.business.CrossPlatformEvent
import run.recovery.store.DeliveryState
import run.recovery.store.RunGpsBatch
import java.security.KeyStore

class ActionDispatcher(
    val caseIndex: Int
) : (Any?) -> Any? {
    /**
     * The index is checked on every call. Any value outside 0 to 28, negatives included, goes to
     * the final SchoolLuckyHomeState branch, which throws on null.
     */
    override fun invoke(p: Any?): Any? = when (caseIndex) {
        0 -> (p as PointF).y
        1 -> {
            // Branches like this one only check the argument's type and return Unit, so a
            // mismatched argument fails with ClassCastException.
            p as Double
            Unit
        }
        2 -> {
            p as AlbumBean
            Unit
        }
        3 -> {
            p as AlbumBean
            Unit
        }
        4 -> {
            p as Throwable
            Unit
        }
        5 -> {
            p as Throwable
            Unit
        }
        6 -> {
            // The builder is changed in place rather than copied, so after the call the caller's
            // builder holds the new target type, action type and point id.
            val builder = p as CommonProto.Event.Builder
            builder.setTargetType(CommonProto.TargetType.note_compose_target)
            builder.setActionType(CommonProto.ActionType.click)
            builder.pointId = 1590
            builder.onChanged()
            Unit
        }
        7 -> {
            p as String
            Unit
        }
        // Positional copy: the first constructor parameter becomes true and the second null, and
        // the rest are kept; case 9 sets only the first to false.
        8 -> (p as TrainingPlanState).copy(true, null)
        9 -> (p as TrainingPlanState).copy(false)
        10 -> {
            // Logs the failure together with its throwable, then asks PopupScheduler to cancel the
            // entry keyed clipboard_invite_popup.
            AppLog.logError("ClipboardManager", "\u77ed\u94fe\u63a5\u8f6c\u6362\u5931\u8d25", p as Throwable)
            PopupScheduler.cancel("clipboard_invite_popup")
            Unit
        }
        11 -> {
            with(p as DrawScope) {
                val radius = 24.dp.toPx()
                val strokeWidth = 0.5.dp.toPx()
                val path = Path()
                // Builds an open outline of the top edge only. It starts on the left at height
                // radius, arcs through the top-left corner, runs along the top, and arcs down the
                // top-right corner to (width, radius); no bottom edge is drawn.
                path.moveTo(0f, radius)
                val diameter = 2 * radius
                path.arcTo(Rect(0f, 0f, diameter, diameter), 180f, 90f, false)
                path.lineTo(size.width - radius, 0f)
                path.arcTo(Rect(size.width - diameter, 0f, size.width, diameter), 270f, 90f, false)
                // 渐变两端的过渡位置
                val edgeStop = (radius / size.width).coerceIn(0f, 0.4f)
                // With radius 48 px on a 400 px width, edgeStop is 0.12. On a 100 px width, 0.48
                // is clamped to 0.4, so the stops stay in order around 0.5. The middle stop has a
                // higher alpha than the ends.
                drawPath(
                    path,
                    Brush.horizontalGradient(
                        0f to Color(0x33FFFFFF),
                        edgeStop to Color(0x33FFFFFF),
                        0.5f to Color(0x4DFFFFFF),
                        1f - edgeStop to Color(0x33FFFFFF),
                        1f to Color(0x33FFFFFF)
                    ),
                    style = Stroke(strokeWidth)
                )
            }
            Unit
        }
        12 -> {
            p as String
            Unit
        }
        13 -> {
            p as Int
            Unit
        }
        14 -> {
            p as Int
            // Every Int yields false.
            false
        }
        15 -> {
            (p as GraphicsLayerScope).alpha = 0.3f
            Unit
        }
        16 -> {
            val state = p as GaochiConnectState
            state.copy(isConnected = true)
        }
        17 -> {
            val state = p as CommonConnectState
            // The title and button text are looked up when this runs, so they follow the current
            // language.
            val statusText = LanguageManager.getLocalizedString(R.string.dataSync_enableHealthSync)
            state.copy(
                isConnected = false,
                buttonText = LanguageManager.getLocalizedString(R.string.dataSync_goLink),
                titleText = statusText
            )
        }
        18 -> (p as CommonConnectState).copy(isLoading = false)
        19 -> (p as CommonConnectState).copy(isLoading = false)
        20 -> (p as DataImportState).copy(showNewDataToast = true)
        21 -> {
            val state = p as GarminConnectState
            // Sends a sync status for the state's type to the cross-platform side; the state is
            // left unchanged and the branch returns Unit.
            val status = ConnectResultStatus(status = 25, synCount = -1, thirdDataType = state.type)
            // The anonymous TypeToken subclass gives Gson the full ConnectResultStatus type, and
            // the resulting JSON string becomes the event payload.
            val json = GsonProvider.plainGson.toJson(status, object : TypeToken<ConnectResultStatus>() {}.type)
            CrossPlatformEventBridge.dispatchEvent(CrossPlatformEvent("snitch_sync_status", json))
            Unit
        }
        22 -> LanguageManager.getLocalizedString(p as Int)
        23 -> (p as MonthlyReportState).copy(emptyList())
        // Returns the flag itself, not a new state.
        24 -> (p as JoinSchoolState).isJoinSuccess
        25 -> (p as SchoolDailyRankingState).copy(schoolDailyRankingUserResponse = null, isLoading = true, errorMessage = null)
        // True for every throwable except SQLiteConstraintException and its subclasses; for
        // example, an IOException gives true.
        26 -> (p as Throwable) !is SQLiteConstraintException
        27 -> {
            val alias = p as String
            // Opens the Android keystore provider; load(null) must run before entries can be read
            // or deleted.
            val keyStore = KeyStore.getInstance("AndroidKeyStore")
            keyStore.load(null)
            keyStore.deleteEntry(alias)
            // Confirms the deletion by checking the alias again; if it is still present, check
            // throws IllegalStateException naming the alias.
            check(!keyStore.containsAlias(alias)) { "Recovery key alias was not removed: $alias" }
            Unit
        }
        // True for any delivery state other than ACKED.
        28 -> (p as RunGpsBatch).state != DeliveryState.ACKED
        else -> (p as SchoolLuckyHomeState).copy(isLoading = true, errorMessage = null)
    }
}
