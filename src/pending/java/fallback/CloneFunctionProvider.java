/*
 * Through g, returns a one-element immutable list holding a function named clone. The function is
 * created on the inherited classDescriptor c as a DECLARATION and set up by M0 with OPEN and the
 * other fixed arguments shown. The name is created once in a static field, but every call to g
 * builds a new function object.
 */
package fallback;

import j90.i0;
import j90.s0_2;
import k80.y;
import k90.h_2$a_2$a;
import m90.n0_2;

import java.util.Collections;
import java.util.List;

public final class CloneFunctionProvider extends pa0.e {

    public CloneFunctionProvider(va0.j_2 storageManager, m90.n source) {
        super(storageManager, source);
    }

    public static final ga0.e CLONE_NAME = ga0.e.h("clone");


    @Override
    public final List<j90.r_2> g() {
        h_2$a_2$a annotations = k90.h_2.a_2.a;
        j90.e classDescriptor = c;

        n0_2 cloneFunction = n0_2.K0(
                classDescriptor,
                CLONE_NAME,
                j90.b_2.a_2.DECLARATION,
                i0.a
        );

        cloneFunction.M0(
                null,
                classDescriptor.B0(),
                y.a,
                y.a,
                na0.b_2.f(classDescriptor).f(),
                j90.t.OPEN,
                s0_2.c
        );

        return Collections.singletonList(cloneFunction);
    }

}
