/*
 * Property reference that reads errorMessage from a SchoolDailyRankingState through its getter,
 * usable wherever a KProperty1 selector is expected.
 */
package app.pk.observers

import com.dorbevo.sigma.run.pk.state.SchoolDailyRankingState
import kotlin.jvm.internal.PropertyReference1Impl

object ErrorMessageRef4 : PropertyReference1Impl(SchoolDailyRankingState::class.java, "errorMessage", "getErrorMessage()Ljava/lang/String;", 0) {
    /**
     * A receiver of any other type fails the cast with ClassCastException.
     */
    override fun get(receiver: Any?): Any? = (receiver as SchoolDailyRankingState).errorMessage
}
