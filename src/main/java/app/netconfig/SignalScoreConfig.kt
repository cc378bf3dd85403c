/*
 * Gson-mapped signal scoring table. Each network type lists total levels, and each level holds
 * pairs of signal strength and score. Every field has a default, so missing JSON keys leave empty
 * strings, empty lists or zero.
 */
package app.netconfig

import com.google.gson.annotations.SerializedName

class SignalScoreConfig {
    @SerializedName("data")
    var data: ArrayList<DordaTroItem> = arrayListOf()

    data class DordaTroItem(
        @SerializedName("netType")
        var netType: String = "",
        @SerializedName("scoreToSignalStrengths")
        var scoreToSignalStrengths: ArrayList<ScoreToSignalStrength> = arrayListOf()
    ) {
        // Prints as Item, not by the class name, and lists the levels in full.
        override fun toString(): String =
            "Item(netType=$netType, scoreToSignalStrengths=$scoreToSignalStrengths)"
    }

    data class ScoreToSignalStrength(
        @SerializedName("totalLevel")
        var totalLevel: Int = 0,
        @SerializedName("kvPair")
        var kvPair: ArrayList<SignalScorePair> = arrayListOf()
    ) {
        /**
         * Prints under the short name Score2SignalStrength.
         */
        override fun toString(): String =
            "Score2SignalStrength(totalLevel=$totalLevel, kvPair=$kvPair)"
    }

    data class SignalScorePair(
        @SerializedName("signalStrength")
        var signalStrength: Int = 0,
        @SerializedName("score")
        var score: Int = 0
    ) {
        /**
         * Prints as KVPair.
         */
        override fun toString(): String =
            "KVPair(signalStrength=$signalStrength, score=$score)"
    }
}
