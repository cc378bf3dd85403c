/*
 * Acts as a one-argument function that sets one Int in its input, chosen by mode. Modes 0, 1 and 2
 * cast the input to a state type and return a copy with one component replaced by value; any other
 * mode writes value into a tracking event builder and returns that builder.
 */
package account.bind

import com.dorbevo.sigma.account.state.SelectAgeState
import com.dorbevo.sigma.connect.state.GaochiConnectState
import com.dorbevo.sigma.connect.state.GarminConnectState
import app.tracking.TrackEvent

class StateUpdater(
    private val value: Int,
    private val mode: Int
) : Function1<Any?, Any?> {
    override fun invoke(event: Any?): Any? {
        // The input must match the mode's type, or the cast throws ClassCastException; for
        // example, mode 1 given a SelectAgeState fails.
        return when (mode) {
            0 -> {
                val state = event as SelectAgeState
                val value: Int = this.value
                // Only the second property is replaced
                state.copy(state.component1(), value)
            }
            1 -> {
                val state = event as GaochiConnectState
                val value: Int = this.value
                // Only the sixth property is replaced
                state.copy(
                    state.component1(), state.component2(), state.component3(), state.component4(),
                    state.component5(), value, state.component7(), state.component8()
                )
            }
            2 -> {
                val state = event as GarminConnectState
                val value: Int = this.value
                // Only the sixth property is replaced
                state.copy(
                    state.component1(), state.component2(), state.component3(), state.component4(),
                    state.component5(), value, state.component7(), state.component8(),
                    state.component9(), state.component10(), state.component11(), state.component12()
                )
            }
            else -> {
                // Every mode other than 0, 1 and 2 lands here.
                val builder = event as TrackEvent.EventBuilder
                val amount: Int = this.value
                // The builder is changed in place, not copied, before being returned.
                builder.put(amount, "value")
                builder
            }
        }
    }
}
