/*
 * Creates a subclass of sa0.b_2. Its constructor passes className, classFinder and module to the
 * superclass, then fills the inherited field a with one sa0.l built from the remaining arguments.
 * A single platformTypes object, read from ta0.a_2.m, feeds sa0.f_2 and, through its field a, the
 * end of that argument list. This instance is passed in twice, once directly and once wrapped in
 * sa0.o_2.
 */
package fallback;

import m90.f0;

public final class BuiltInsModule extends sa0.b_2 {

    public BuiltInsModule(
            va0.b_2 className,
            n90.d_2 classFinder,
            f0 module,
            j90.v_2 sourceElementFactory,
            BuiltInsFilter classFilter,
            BuiltInsFilter memberFilter,
            wa0.n simpleTypeContext
    ) {
        super(className, classFinder, module);

        ta0.a_2 platformTypes = ta0.a_2.m;

        this.a = new sa0.l(

                className,
                module,
                new sa0.o_2(this),

                new sa0.f_2(
                        module,
                        sourceElementFactory,
                        platformTypes
                ),

                this,

                sa0.s.a,
                sa0.t.a_2.a,

                (Iterable) com.facebook.imagepipeline.cache.m.z(new l90.b_2[]{
                        new h90.a_2(className, module),
                        new RendererContext(className, module)
                }),

                sourceElementFactory,

                classFilter,
                memberFilter,

                platformTypes.a,
                simpleTypeContext
        );
    }
}
