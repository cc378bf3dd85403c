/*
 * Event object signalling a reconnect request. Its only field is always set to true by the sole
 * constructor, so any two instances are equal and share one hash code.
 */
package chat.events;

public final class ReConnectEvent {
    public final boolean reConnect;

    public ReConnectEvent() {
        this.reConnect = true;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ReConnectEvent)) {
            return false;
        }
        return this.reConnect == ((ReConnectEvent) obj).reConnect;
    }

    public final int hashCode() {
        return Boolean.hashCode(this.reConnect);
    }

    public final String toString() {
        return "ReConnectEvent(reConnect=" + this.reConnect + ")";
    }
}
