/*
 * Warm-up kinds; RnInstance.type starts as EMPTY.
 */
package app.horizon.host;

public enum WarmupType {
    BUSSINESS,
    HAMMER,
    EMPTY
}
