package net.dorretec;

/**
 * Subclasses choose at construction whether execute runs probe or probeAlt; the choice is fixed
 * because alternate is final.
 */
public abstract class Probe {
    /**
     * Whether to use the alternative probing method.
     */
    public final boolean alternate;

    public Probe(boolean alternate) {
        this.alternate = alternate;
    }

    /**
     * The probing method.
     */
    public abstract void probe();

    /**
     * The alternative probing method.
     */
    public abstract void probeAlt();

    /**
     * Executes the probing method or the alternative probing method based on the value of
     * [alternate].
     */
    public final void execute() {
        if (alternate) {
            probeAlt();
        } else {
            probe();
        }
    }
}
