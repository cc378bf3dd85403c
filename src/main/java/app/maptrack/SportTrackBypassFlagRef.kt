/*
 * Boolean supplier that reads the remote config flag
 * aos_sport_track_recovery_end_bypass_drain_enabled from ConfigHolder and casts it to Boolean, so
 * a non-Boolean value throws.
 */
package app.maptrack

import app.config4.ConfigSyncManager
import app.config4.PushConfigTypeToken
import app.config5.ConfigHolder

internal class SportTrackBypassFlagRef(private val receiver: ConfigSyncManager) :
    () -> Boolean {
    override fun invoke(): Boolean {
        return ConfigHolder.instance.getValueByType(
            true,
            "aos_sport_track_recovery_end_bypass_drain_enabled",
            PushConfigTypeToken().type
        ) as Boolean
    }
}
