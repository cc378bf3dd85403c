/*
 * Recognizes and builds descriptors for function classes whose names are a kind's prefix followed
 * by a decimal arity. Both b and c rely on parseFunctionKind, which checks the package and prefix
 * against each Kind. c places the new descriptor in a package fragment drawn from packageProvider.
 * Because a lists nothing, descriptors come only from c, for a specific id.
 */
package builtins.functions

import builtins.functions.FunctionClassDescriptor.Kind
import j90.e
import j90.u_2
import j90.w
import k80.v_2
import l90.b_2
import m90.f0
import va0.j_2

public class FunctionClassDescriptorFactory(moduleDescriptor: j_2, packageProvider: f0) : b_2 {
    val moduleDescriptor: j_2
    val packageProvider: u_2

    init {
        this.moduleDescriptor = moduleDescriptor
        this.packageProvider = packageProvider
    }

    override fun b(packageFqName: ga0.b_2, name: ga0.e): Boolean {
        val className = name.b()
        // The prefix test only skips parsing for names that cannot match; the answer still comes
        // from parseFunctionKind, so a bare prefix with no digits gives false.
        if (className.startsWith("Function") || className.startsWith("KFunction") || className.startsWith("SuspendFunction") || className.startsWith("KSuspendFunction")) {
            if (parseFunctionKind(className, packageFqName) != null) {
                return true
            }
        }
        return false
    }

    override fun c(classId: ga0.a_2): e? {
        val isLocal: Boolean = classId.c
        if (isLocal) {
            return null
        }
        if (classId.k()) {
            return null
        }
        val className: String = classId.i().b()
        if (!fb0.u_2.b0(className, "Function", false)) {
            return null
        }
        val packageFqName: ga0.b_2 = classId.h()
        val kindWithArity: KindWithArity? = parseFunctionKind(className, packageFqName)
        if (kindWithArity != null) {
            val kind: Kind? = kindWithArity.kind
            val arity: Int = kindWithArity.arity
            // Narrows the fragments in two passes, first to g90.a_2 and then to those that are
            // also g90.c_2, so the second list is a subset of the first.
            val fragments = packageProvider.g0(packageFqName).a0() as Iterable<w?>
            var destination = mutableListOf<g90.a_2?>()
            for (element in fragments) {
                if (element is g90.a_2) {
                    destination.add(element)
                }
            }
            var destination1 = mutableListOf<g90.c_2?>()
            for (element in destination) {
                if (element is g90.c_2) {
                    destination1.add(element)
                }
            }
            // Prefer a g90.c_2 fragment, otherwise fall back to the first g90.a_2 fragment
            var interfaceFragment = v_2.p0(destination1)
            val packageFragment = if (interfaceFragment != null) interfaceFragment else v_2.n0(destination)
            return FunctionClassDescriptor(moduleDescriptor, packageFragment, kind, arity)
        }
        return null
    }

    override fun a(packageFqName: ga0.b_2): Collection<e?> {
        return emptySet()
    }

    companion object {
        fun parseFunctionKind(className: String, packageFqName: ga0.b_2): KindWithArity? {
            // Kinds are tried in declaration order, and the first whose package and prefix match
            // decides the result; a bad suffix then returns null without trying later kinds.
            for (kind in FunctionClassDescriptor.Kind.values()) {
                if (kind.packageFqName == packageFqName && className.startsWith(kind.classNamePrefix)) {
                    val prefixLength: Int = kind.classNamePrefix.length
                    val arity = className.substring(prefixLength)
                    // The rest of the name must be a non-empty run of decimal digits
                    if (arity.isEmpty()) {
                        return null
                    }
                    var result = 0
                    for (c in arity) {
                        // Subtracting 48, the code of '0', maps a digit character to its value;
                        // any other character, including a sign, rejects the name.
                        val digit: Int = c.code - 48
                        if (digit < 0 || 9 < digit) {
                            return null
                        }
                        // For example, the suffix 12 gives 1, then 1*10+2 = 12; no upper limit
                        // applies, so digits beyond Int range wrap.
                        result = result * 10 + digit
                    }
                    return KindWithArity(kind, result)
                }
            }
            return null
        }
    }

    public data class KindWithArity(val kind: Kind?, val arity: Int)
}
