package app.monitor;

/**
 * Told after each memory sample, once the runtime figures are filled in.
 */
public interface MemorySampleListener {
    void onSampled();
}
