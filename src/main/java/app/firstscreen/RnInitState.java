/*
 * Process-wide mutable load state int, starting at LoadState.Uninitialized.getValue().
 */
package app.firstscreen;

public final class RnInitState {
    public static int state = LoadState.Uninitialized.getValue();
}
