/*
 * Reads the run keep-alive settings from remote config, clamping each numeric value to a range,
 * and keeps them current while started. start registers a listener on every key and schedules a
 * 30-second poll. Either path reloads the whole config and calls back only when the result is not
 * equal to the stored one. stop undoes both and clears the callback and config.
 */
package com.dorbevo.sigma.run.notification

import android.os.Build
import com.google.gson.reflect.TypeToken
import app.config5.ConfigHolder
import app.config5.StringCallback
import java.util.Locale

internal class RunKeepAliveController(val scheduler: Scheduler) {

    var config: RunExecutionConfig? = null
        private set

    var onConfigChanged: ((RunExecutionConfig) -> Unit)? = null
    /**
     * orEmpty covers a null manufacturer; an empty value never matches the disable list.
     */
    private val manufacturer = Build.MANUFACTURER.orEmpty()

    val refreshTask: Runnable = Runnable {
        // A null callback means stop has run, so the loop ends here without reposting, even if a
        // post was already queued.
        if (onConfigChanged == null) return@Runnable
        val nextConfig = loadConfig()
        if (nextConfig != config) {
            config = nextConfig
            onConfigChanged?.invoke(nextConfig)
        }
        scheduler.postDelayed(RefreshIntervalMillis, refreshTask)
    }

    private val keyListener = StringCallback { changedKey ->
        if (changedKey in CONFIG_KEYS) {
            val nextConfig = loadConfig()
            if (nextConfig != config) {
                config = nextConfig
                onConfigChanged?.invoke(nextConfig)
            }
        }
    }

    fun start(onConfigChanged: (RunExecutionConfig) -> Unit) {
        // Stopping first keeps repeated starts from double-posting the poll or keeping an old
        // callback. The initial load is stored but not passed to the callback.
        stop()
        this.onConfigChanged = onConfigChanged
        CONFIG_KEYS.forEach { ConfigHolder.instance.valueCache.put(it, keyListener) }
        config = loadConfig()
        scheduler.postDelayed(RefreshIntervalMillis, refreshTask)
    }

    fun stop() {
        scheduler.remove(refreshTask)
        CONFIG_KEYS.forEach { ConfigHolder.instance.valueCache.remove(it) }
        onConfigChanged = null
        config = null
    }

    fun loadConfig(): RunExecutionConfig {
        val wakeLockEnabled = ConfigHolder.instance.getValue(
            true, "run_wake_lock_enabled", object : TypeToken<Boolean>() {}.type)
        // A lease outside one minute to one hour falls back to ten minutes. With a one-minute
        // lease, neither the configured nor the default eight-minute renewal is below it, so
        // renewal becomes 60_000 * 4 / 5 = 48_000.
        val wakeLockLeaseMillis = ConfigHolder.instance.getValue(
            10L * 60L * 1_000L, "run_wake_lock_lease_ms", object : TypeToken<Long>() {}.type)
            .takeIf { it in 60_000L..3_600_000L } ?: 10L * 60L * 1_000L
        // The renewal must come before the lease runs out; otherwise fall back to 4/5 of the lease.
        val wakeLockRenewMillis = ConfigHolder.instance.getValue(
            8L * 60L * 1_000L, "run_wake_lock_renew_ms", object : TypeToken<Long>() {}.type)
            .takeIf { it in 1L until wakeLockLeaseMillis }
            ?: (8L * 60L * 1_000L).takeIf { it < wakeLockLeaseMillis }
            ?: (wakeLockLeaseMillis * 4L / 5L)
        val silentAudioEnabled = ConfigHolder.instance.getValue(
            true, "run_silent_audio_enabled", object : TypeToken<Boolean>() {}.type)
        val silentAudioOemDisableList = ConfigHolder.instance.getValue(
            emptyList<String>(), "run_silent_audio_oem_disablelist", object : TypeToken<List<String>>() {}.type)
        // Both sides are trimmed and lowercased with Locale.US, so a reported " Xyz " matches a
        // list entry "xyz" whatever the default locale.
        val currentManufacturer = manufacturer.trim().lowercase(Locale.US)
        val silentAudioOemDisabled = currentManufacturer.isNotEmpty() && silentAudioOemDisableList.any { it.trim().lowercase(Locale.US) == currentManufacturer }
        // First delays and heartbeats outside 1 to 60 seconds inclusive fall back to 5 seconds.
        val silentAudioFirstDelayMillis = ConfigHolder.instance.getValue(
            5_000L, "run_silent_audio_first_delay_ms", object : TypeToken<Long>() {}.type)
            .takeIf { it in 1_000L..60_000L } ?: 5_000L
        val silentAudioHeartbeatMillis = ConfigHolder.instance.getValue(
            5_000L, "run_silent_audio_heartbeat_ms", object : TypeToken<Long>() {}.type)
            .takeIf { it in 1_000L..60_000L } ?: 5_000L

        return RunExecutionConfig(
            wakeLockEnabled,
            wakeLockLeaseMillis,
            wakeLockRenewMillis,
            silentAudioEnabled,
            silentAudioOemDisabled,
            silentAudioFirstDelayMillis,
            silentAudioHeartbeatMillis,
        )
    }

    private companion object {
        const val RefreshIntervalMillis = 30_000L
        /**
         * Each key is read in loadConfig and also registered with the change listener, so a new
         * setting must be added here as well.
         */
        val CONFIG_KEYS = listOf(
            "run_wake_lock_enabled",
            "run_wake_lock_lease_ms",
            "run_wake_lock_renew_ms",
            "run_silent_audio_enabled",
            "run_silent_audio_oem_disablelist",
            "run_silent_audio_first_delay_ms",
            "run_silent_audio_heartbeat_ms"
        )
    }
}
