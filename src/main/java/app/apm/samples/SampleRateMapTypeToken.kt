/*
 * Keeps the MutableMap<String, Double> type arguments for Gson at runtime.
 */
package app.apm.samples

import com.google.gson.reflect.TypeToken

internal class SampleRateMapTypeToken : TypeToken<MutableMap<String, Double>>()
