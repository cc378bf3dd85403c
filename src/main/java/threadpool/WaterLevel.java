/*
 * Five levels, ordered from unknown through normal, warning and critical to complete.
 */
package threadpool;

public enum WaterLevel {
    WATER_LEVEL_UNKNOWN,
    WATER_LEVEL_NORMAL,
    WATER_LEVEL_WARNING,
    WATER_LEVEL_CRITICAL,
    WATER_LEVEL_COMPLETE
}
