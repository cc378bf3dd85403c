/*
 * Holds seven integer counters that all start at zero and are written to JSON under the
 * single-letter keys a to g. Its toString returns that JSON through GsonProvider.plainGson rather
 * than the default data-like text.
 */
package app.stats

import app.threads.GsonProvider
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken

class StatsReport {
    @SerializedName("a")
    var firstCount = 0

    @SerializedName("b")
    var secondCount = 0

    @SerializedName("c")
    var thirdCount = 0

    @SerializedName("d")
    var fourthCount = 0

    @SerializedName("e")
    var fifthCount = 0

    @SerializedName("f")
    var sixthCount = 0

    @SerializedName("g")
    var seventhCount = 0

    override fun toString(): String {
        return GsonProvider.plainGson.toJson(
            this,
            StatsReportTypeToken().type
        )
    }

    /**
     * Gives toString the exact StatsReport type to pass to toJson.
     */
    private class StatsReportTypeToken : TypeToken<StatsReport>()
}
