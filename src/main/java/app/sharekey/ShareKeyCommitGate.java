/*
 * Decides whether a commit may go ahead. matches is true only when the given timestamp equals the
 * provider's current value, the enabled provider returns true, and both volatile readiness flags
 * are set.
 */
package app.sharekey;

public final class ShareKeyCommitGate {
    public volatile boolean sizeReady;
    public volatile boolean popupShown;
    public final kotlin.jvm.functions.Function0<Long> timestampProvider;
    public final kotlin.jvm.functions.Function0<Boolean> enabledProvider;

    @SuppressWarnings("unchecked")
    public ShareKeyCommitGate(kotlin.jvm.functions.Function0<Long> timestampProvider, kotlin.jvm.functions.Function0<?> enabledProvider) {
        this.timestampProvider = timestampProvider;
        // The enabled provider is any function value whose result is a Boolean.
        this.enabledProvider = (kotlin.jvm.functions.Function0<Boolean>) enabledProvider;
    }

    public final boolean matches(long timestamp) {
        // The checks run left to right and stop at the first false, so the enabled provider is not
        // invoked when the timestamps differ.
        return timestamp == ((Number) this.timestampProvider.invoke()).longValue()
                && this.enabledProvider.invoke().booleanValue()
                && this.sizeReady
                && this.popupShown;
    }

}
