/*
 * Appends parameters for a function class to a caller-owned list, and can be called as a
 * two-argument function of type and name. Each entry's index is the list's current size, so calls
 * must come in parameter order, with no other changes to the list between them.
 */
package builtins.functions

import ga0.e
import kotlin.jvm.internal.l
import kotlin.reflect.jvm.internal.impl.types.d1_2
import m90.r0

public class ParameterAdder(functionClass: FunctionClassDescriptor, parameters: ArrayList<Any?>) : l(2), (d1_2, String) -> Unit {
    val parameters: ArrayList<Any?>
    val functionClass: FunctionClassDescriptor

    init {
        this.functionClass = functionClass
        this.parameters = parameters
    }

    fun addParameter(type: d1_2, name: String) {
        parameters.add(
                r0.D0(
                        functionClass,
                        type,
                        e.h(name),
                        parameters.size
                )
        )
    }

    override fun invoke(type: d1_2, name: String): Unit {
        addParameter(type, name)
        return Unit
    }
}
