/*
 * tryFire returns true on its first call and false afterwards, unless fired is reset.
 */
package app.sharekey;

public final class OneShotGate {

    public boolean fired;

    public final boolean tryFire() {
        if (this.fired) {
            return false;
        }
        this.fired = true;
        return true;
    }
}
