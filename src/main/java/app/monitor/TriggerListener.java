package app.monitor;

/**
 * Told when a monitor plugin raises a trim: a water level above normal was reached.
 */
public interface TriggerListener {
    void onTrigger();
}
