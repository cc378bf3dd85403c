/*
 * Single-method contract, refresh(), whose implementations LandingConfig collects in refreshables.
 */
package app.tab;

public interface Refreshable {
    void refresh();
}
