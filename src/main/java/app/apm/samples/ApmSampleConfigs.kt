/*
 * Reads APM sampling settings from ConfigHolder under two keys. One value is a structured config
 * with per-group metric rates, and the other is a flat rate map. Each key has a provider object
 * that hands ConfigHolder a default value and a TypeToken type.
 */
package app.apm.samples

import app.config5.ConfigHolder
import com.google.gson.annotations.SerializedName

internal object ApmSampleConfigs {
    val configLazy = lazy(SampleConfigProvider)
    /**
     * Initialised with the object, so it forces configLazy on first use of ApmSampleConfigs. It
     * falls back to an empty map when metrics or its System entry is missing.
     */
    val systemSampleRates: Map<String, Double> = configLazy.value.metrics?.get("System") ?: LinkedHashMap()

    /**
     * Unlike the line above, this is only read when value is first accessed.
     */
    val sampleRates = lazy(SampleRateMapProvider)

    data class FeApmTrackerSampleRateConfig(
        @SerializedName("enable") val enable: Boolean = false,
        @SerializedName("metrics") val metrics: @JvmSuppressWildcards Map<String, Map<String, Double>>? = null
    )

    private object SampleConfigProvider : () -> FeApmTrackerSampleRateConfig {
        override fun invoke(): FeApmTrackerSampleRateConfig = ConfigHolder.instance.getValue(
            FeApmTrackerSampleRateConfig(),
            key = "andr_apm_samples",
            SampleRateConfigTypeToken().type
        )
    }

    private object SampleRateMapProvider : () -> Map<String, Double> {
        override fun invoke(): Map<String, Double> = ConfigHolder.instance.getValue(
            mutableMapOf(),
            key = "android_fe_apm_sample_rate",
            SampleRateMapTypeToken().type
        )
    }
}
