package compat;

/** The implementation ImplSelector picks from API 28 on when PreferredImpl is not supported. */
public final class Api28Impl {
    public static final Api28Impl INSTANCE = new Api28Impl();

    private Api28Impl() {
    }
}
