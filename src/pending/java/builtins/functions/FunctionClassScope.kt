/*
 * Supplies a function class's members: g returns one member built by builtins.functions.g.a_2.a
 * for the Function and SuspendFunction kinds, passing true only for SuspendFunction, and no
 * members for any other kind.
 */
package builtins.functions

import builtins.functions.FunctionClassDescriptor.Kind
import j90.r_2
import java.util.Collections
import pa0.e
import va0.j_2

public class FunctionClassScope(storageManager: j_2, functionClass: FunctionClassDescriptor) : e(storageManager, functionClass) {
    override fun g(): List<r_2> {
        val functionClass: FunctionClassDescriptor = c as FunctionClassDescriptor
        val kind: Kind = functionClass.kind
        var functions: List<r_2> = when (kind) {
            Kind.Function -> Collections.singletonList(builtins.functions.g.a_2.a(functionClass, false))
            Kind.SuspendFunction -> Collections.singletonList(builtins.functions.g.a_2.a(functionClass, true))
            else -> emptyList()
        }
        return functions
    }

}
