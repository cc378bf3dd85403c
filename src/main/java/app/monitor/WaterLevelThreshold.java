package app.monitor;

/**
 * Water-level bounds of a monitored value: the level at which it is low, critical and complete.
 */
public abstract class WaterLevelThreshold {

    public abstract float getLowLevel();

    public abstract float getCriticalLevel();

    public abstract float getCompleteLevel();
}
