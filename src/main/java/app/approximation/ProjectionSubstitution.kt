/*
 * Turns a variance equal to the argument parameter's declared variance into INVARIANT; passes any
 * other through unchanged.
 */
package app.approximation

import kotlin.reflect.jvm.internal.impl.types.Variance

class ProjectionSubstitution(private val argument: CadenceSequenceAdapter) : (Variance) -> Variance {
    override fun invoke(d: Variance): Variance =
        if (d == this.argument.parameter.variance) Variance.INVARIANT else d
}
