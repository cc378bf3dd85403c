/*
 * Keeps the full generic type of the sample-rate config for Gson.
 */
package app.apm.samples

import com.google.gson.reflect.TypeToken

internal class SampleRateConfigTypeToken : TypeToken<ApmSampleConfigs.FeApmTrackerSampleRateConfig>()
