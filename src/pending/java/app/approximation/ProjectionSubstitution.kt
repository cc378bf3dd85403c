package app.approximation

import kotlin.reflect.jvm.internal.impl.types.d1_2

/**
 * A variance equal to the parameter's declared one becomes INVARIANT. For example, OUT on an
 * out-parameter becomes INVARIANT, while IN there stays IN.
 */
class ProjectionSubstitution(private val argument: CadenceSequenceAdapter) : (d1_2) -> d1_2 {
    override fun invoke(d: d1_2): d1_2 =
        if (d == this.argument.parameter.variance) d1_2.INVARIANT else d
}
