package app.run3;

/**
 * Mutable holder for one RunType value, null until set.
 */
public final class RunTypeHolder {
    public RunType runType;
}
