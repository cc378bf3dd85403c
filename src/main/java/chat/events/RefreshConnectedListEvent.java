/*
 * Event object asking for the connected list to be refreshed. The no-argument constructor always
 * sets refresh to true, so all instances compare equal and hash alike.
 */
package chat.events;

public final class RefreshConnectedListEvent {
    public final boolean refresh;

    public RefreshConnectedListEvent() {
        this.refresh = true;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RefreshConnectedListEvent)) {
            return false;
        }
        return this.refresh == ((RefreshConnectedListEvent) obj).refresh;
    }

    public final int hashCode() {
        return Boolean.hashCode(this.refresh);
    }

    public final String toString() {
        return "RefreshConnectedListEvent(refresh=" + this.refresh + ")";
    }
}
