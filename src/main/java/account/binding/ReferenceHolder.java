package account.binding;

/**
 * A mutable holder for one reference; TeenagerProtectDialog keeps its dialog state in one,
 * starting at 0, and canvas.trigger.ActionDispatcher reads the held reference.
 */
public final class ReferenceHolder {
    public Object reference;

    public ReferenceHolder(Object reference) {
        this.reference = reference;
    }
}
