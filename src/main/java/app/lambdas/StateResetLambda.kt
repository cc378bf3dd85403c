/*
 * Gathers many small stateless callbacks in one Function1, with caseIndex choosing the body and p1
 * as the only input. Some branches return Unit or a constant, and some configure a Compose
 * GraphicsLayerScope or draw into a DrawScope. Others read one value from a state, or log, toast
 * or schedule a string. The rest return a copy of a data-class state with a few positional
 * arguments replaced. A copy never changes the incoming state, and a p1 of the wrong type throws
 * ClassCastException.
 */
package app.lambdas

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp
import app.dispatch4.PopupScheduler
import app.log.AppLog
import toast.ToastUtils
import com.dorbevo.sigma.chat.trainingplan.state.TrainingPlanState
import com.dorbevo.sigma.connect.samsung.ui.SamsungHealthAuthorizationState
import com.dorbevo.sigma.connect.state.CommonConnectState
import com.dorbevo.sigma.connect.state.DataImportState
import com.dorbevo.sigma.valleno.state.MemoryGenerateState
import com.dorbevo.sigma.run.pk.state.SchoolDailyRankingState
import com.dorbevo.sigma.run.pk.state.SchoolMatchState
import com.dorbevo.sigma.run.pk.state.SchoolUserRankingState
import com.dorbevo.sigma.run.rungame.state.JoinSchoolState
import com.dorbevo.sigma.run.rungame.state.SchoolMateStatusState
import com.dorbevo.sigma.run.rungame.state.UserSchoolState

/**
 * Indices above 27, and negative ones, fall to the popup branch.
 */
class StateResetLambda(val caseIndex: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (caseIndex) {
            // p1 is ignored, and nothing is cast or changed.
            0 -> return Unit
            1 -> return Unit
            2 -> return false
            // Sets only the first constructor property to false; copy keeps every other property
            // of p1.
            3 -> return (p1 as TrainingPlanState).copy(false)
            4 -> {
                (p1 as GraphicsLayerScope).clip = false
                return Unit
            }
            5 -> {
                val scope = p1 as DrawScope
                // Fills the whole draw area before the divider is drawn on top.
                scope.drawRect(Color(4279571736L))
                // horizontal divider through the vertical center
                scope.drawLine(
                    Color(872415231),
                    Offset(0.0f, scope.size.height / 2.0f),
                    Offset(scope.size.width, scope.size.height / 2.0f),
                    strokeWidth = with(scope) { 0.5.dp.toPx() }
                )
                return Unit
            }
            6 -> {
                ToastUtils.showText(p1 as String)
                return Unit
            }
            7 -> return Unit
            8 -> return Unit
            9 -> {
                (p1 as GraphicsLayerScope).compositingStrategy = CompositingStrategy.Offscreen
                return Unit
            }
            10 -> return Unit
            11 -> {
                val scope = p1 as GraphicsLayerScope
                // Scales the layer to 105% and adds a 20dp shadow clipped to a 16dp rounded shape,
                // so the content and the shadow follow the rounded outline.
                scope.scaleX = 1.05f
                scope.scaleY = 1.05f
                scope.shadowElevation = with(scope) { 20.dp.toPx() }
                scope.shape = RoundedCornerShape(16.dp)
                scope.clip = true
                return Unit
            }
            // Returns p1 unchanged; only the cast to Long can fail.
            12 -> return p1 as Long
            13 -> return Unit
            14 -> {
                val state = p1 as SamsungHealthAuthorizationState
                // Keeps the first component and clears the second to null.
                return state.copy(state.component1(), null)
            }
            15 -> {
                val state = p1 as CommonConnectState
                // Keeps components one to fourteen and sets the fifteenth to true; branch 16 does
                // exactly the same.
                return state.copy(
                    state.component1(),
                    state.component2(),
                    state.component3(),
                    state.component4(),
                    state.component5(),
                    state.component6(),
                    state.component7(),
                    state.component8(),
                    state.component9(),
                    state.component10(),
                    state.component11(),
                    state.component12(),
                    state.component13(),
                    state.component14(),
                    true
                )
            }
            16 -> {
                val state = p1 as CommonConnectState
                return state.copy(
                    state.component1(),
                    state.component2(),
                    state.component3(),
                    state.component4(),
                    state.component5(),
                    state.component6(),
                    state.component7(),
                    state.component8(),
                    state.component9(),
                    state.component10(),
                    state.component11(),
                    state.component12(),
                    state.component13(),
                    state.component14(),
                    true
                )
            }
            17 -> {
                val state = p1 as DataImportState
                // Same shape as the connect-state copies, but sets the fifteenth value to false.
                return state.copy(
                    state.component1(),
                    state.component2(),
                    state.component3(),
                    state.component4(),
                    state.component5(),
                    state.component6(),
                    state.component7(),
                    state.component8(),
                    state.component9(),
                    state.component10(),
                    state.component11(),
                    state.component12(),
                    state.component13(),
                    state.component14(),
                    false
                )
            }
            18 -> {
                val state = p1 as MemoryGenerateState
                // Sets the sixth value to true and clears the seventh to null.
                return state.copy(
                    state.component1(),
                    state.component2(),
                    state.component3(),
                    state.component4(),
                    state.component5(),
                    true,
                    null
                )
            }
            19 -> {
                return Unit
            }
            20 -> {
                val state = p1 as UserSchoolState
                return state.schoolInfo
            }
            21 -> {
                val error = p1 as String
                AppLog.logError("RunCameraFragment", "Camera error: $error")
                return Unit
            }
            22 -> {
                val state = p1 as SchoolDailyRankingState
                val detailResponse = state.schoolRankingDetailResponse
                // Returns null when the detail response or its statInfo is null.
                val dailyProgress: Long? = detailResponse?.statInfo?.totalDistance
                return dailyProgress
            }
            23 -> {
                val state = p1 as SchoolMatchState
                // Sets the fifth value to true and clears the sixth.
                return state.copy(
                    state.component1(),
                    state.component2(),
                    state.component3(),
                    state.component4(),
                    true,
                    null
                )
            }
            24 -> {
                val state = p1 as SchoolUserRankingState
                // Sets the fourth value to true and clears the sixth while keeping the fifth.
                return state.copy(
                    state.component1(),
                    state.component2(),
                    state.component3(),
                    true,
                    state.component5(),
                    null
                )
            }
            25 -> return Unit
            26 -> {
                val state = p1 as JoinSchoolState
                // Sets the second value to true, clears the third and sets the fifth to false.
                return state.copy(
                    state.component1(),
                    true,
                    null,
                    state.component4(),
                    false
                )
            }
            27 -> {
                val state = p1 as SchoolMateStatusState
                // Sets the third value to true and clears the fourth.
                return state.copy(
                    state.component1(),
                    state.component2(),
                    true,
                    null
                )
            }
            else -> {
                // p1 must be a String.
                PopupScheduler.prepare(p1 as String)
                return Unit
            }
        }
    }
}
