package app.health.read;

import com.facebook.imagepipeline.cache.o_2;

import app.coroutines.g0_2;
import app.coroutines.u0_2;

public final class ScopeHolder {
    /**
     * One shared runner, built when the class loads; every reader of scope gets the same instance.
     */
    public static final SerializedCallRunner scope = new SerializedCallRunner(g0_2.a(o80.f_2.a_2.a_3.c(o_2.h(), u0_2.b)));
}
