/*
 * Accepts only FmpCheckEvent sinks that have a non-null upper bound and are not raw types. Any
 * other Sink yields false.
 */
package javatypes

import kotlin.jvm.functions.Function1
import structure.FmpCheckEvent
import structure.Sink

internal object UpperBoundFilter : Function1<Sink, Boolean> {

    override fun invoke(sink: Sink): Boolean {
        return (sink as? FmpCheckEvent)?.let { it.upperBound() != null && !it.isRawType() } == true
    }

}
