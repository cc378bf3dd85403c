/*
 * Holds one shared, empty Companion instance as a static constant.
 */
package app.common.constants;

public final class ConstantsHolder {
    public static final Companion companion = new Companion();

    public static final class Companion {}
}
