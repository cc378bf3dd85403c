package account.binding;

/**
 * A mutable holder for one value; TeenagerProtectDialog keeps its dialog state in one, starting
 * at 0.
 */
public final class ReferenceHolder {
    public Object value;

    public ReferenceHolder(Object value) {
        this.value = value;
    }
}
