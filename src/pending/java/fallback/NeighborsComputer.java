/*
 * Computes, for one node cast to j90.e, what classResolver.findJavaClass returns for its
 * supertypes. Each supertype is followed through D0().g() and then a(). Only results that are
 * j90.e are looked up, and null lookups are dropped. The returned list therefore keeps supertype
 * order but can be shorter than the supertype list, or empty.
 */
package fallback;

import java.util.ArrayList;

import kotlin.reflect.jvm.internal.impl.types.c0_2;

public final class NeighborsComputer<N> implements cb0.a_2.c_2<N> {
    public final BuiltInsFilter classResolver;

    public NeighborsComputer(BuiltInsFilter classResolver) {
        this.classResolver = classResolver;
    }

    @Override
    public final Iterable c(Object node) {
        j90.e klass = (j90.e) node;
        Iterable<c0_2> supertypes = (Iterable) klass.f().f();
        ArrayList result = new ArrayList<>();
        for (c0_2 supertype : supertypes) {
            j90.h_2 supertypeDeclarationDescriptor = supertype.D0().g();
            j90.h_2 supertypeOwnerDescriptor = supertypeDeclarationDescriptor != null ? supertypeDeclarationDescriptor.a() : null;
            j90.e superClass = supertypeOwnerDescriptor instanceof j90.e ? (j90.e) supertypeOwnerDescriptor : null;
            j90.e superClass1 = superClass;
            if (superClass1 != null) {
                u90.e nonNullElement = classResolver.findJavaClass(superClass1);
                if (nonNullElement != null) result.add(nonNullElement);
            }
        }
        return result;
    }
}
