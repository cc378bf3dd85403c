package app.monitor;

import threadpool.WaterLevel;

/**
 * Water-level bounds of a monitored value: the level at which it is low, critical and complete.
 */
public abstract class WaterLevelThreshold {

    public abstract float getLowLevel();

    public abstract float getCriticalLevel();

    public abstract float getCompleteLevel();

    /**
     * The level a value reaches: complete, critical or low bound met gives COMPLETE, CRITICAL or
     * WARNING; below the low bound gives NORMAL.
     */
    public WaterLevel levelOf(float value) {
        if (value >= getCompleteLevel()) {
            return WaterLevel.WATER_LEVEL_COMPLETE;
        }
        if (value >= getCriticalLevel()) {
            return WaterLevel.WATER_LEVEL_CRITICAL;
        }
        if (value >= getLowLevel()) {
            return WaterLevel.WATER_LEVEL_WARNING;
        }
        return WaterLevel.WATER_LEVEL_NORMAL;
    }
}
