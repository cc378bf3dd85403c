package intercept;

/**
 * Holds the UBT tracker's one interceptor chain.
 */
public final class Interceptors {
    public static final InterceptorChain chain = new InterceptorChain();

    private Interceptors() {
    }
}
