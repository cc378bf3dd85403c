/*
 * Launch kinds; both DefaultStrategy and ProcessRestoreStrategy return null on NEW_INTENT.
 */
package app.tab;

public enum StartType {
    COLD_START,
    RESTORE,
    NEW_INTENT
}
