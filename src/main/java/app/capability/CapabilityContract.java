package app.capability;

import java.util.Map;

/**
 * What the host's APM capability does for a script: records one APM event with its parameters.
 */
public interface CapabilityContract {
    void apmTrack(String category, String action, String label, float value, Map<String, Object> params);
}
