/*
 * Mutable boolean holder that stays false until a caller sets pending.
 */
package app.sharekey;

public final class PendingFlag {

    public boolean pending;
}
