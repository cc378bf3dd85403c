package intercept;

/**
 * Traces the tracker's intercept steps; the tracker logs each step itself, so the tracer holds no
 * state.
 */
public final class InterceptTracer {
    public static final InterceptTracer INSTANCE = new InterceptTracer();

    private InterceptTracer() {
    }
}
