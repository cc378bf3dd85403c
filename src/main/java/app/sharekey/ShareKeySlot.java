/*
 * Holds a resolver with a mutable mapping state; stamp stays at Long.MIN_VALUE until it is set.
 */
package app.sharekey;

public final class ShareKeySlot {

    public MappingResult state;
    public final ShareKeyResolver session;
    public long stamp;

    public ShareKeySlot(ShareKeyResolver session) {
        this.session = session;
        this.stamp = Long.MIN_VALUE;
    }
}
