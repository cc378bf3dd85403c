package fallback;

public final class FallbackBuiltIns extends kotlin.reflect.jvm.internal.impl.builtins.c_2 {
    /**
     * Single shared instance, created eagerly when the class loads.
     */
    public static final FallbackBuiltIns INSTANCE = new FallbackBuiltIns();

    public FallbackBuiltIns() {
        super(new va0.b_2("FallbackBuiltIns"));
        d(true);
    }

    @Override
    public final l90.c_2 o() {
        return l90.c_2.a_2.a;
    }
}
