/*
 * Records which kind of strategy produced a TabDecision, such as DEEPLINK or DEFAULT.
 */
package app.tab;

public enum DecisionSource {
    DEEPLINK,
    RESTORE,
    EVENT_ACTIVITY,
    VALID_PLAN,
    DEFAULT
}
