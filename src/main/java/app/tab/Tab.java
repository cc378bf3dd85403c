/*
 * Tabs a decision can pick; deeplinks can reach each of the three.
 */
package app.tab;

public enum Tab {
    Trail,
    Profile,
    Chat
}
