/*
 * Records one network's NQE score together with the ScoreWeight used, a source label and a flag;
 * data-class equality covers only these constructor values, not ElapsedTimestamp state.
 */
package app.netconfig

/**
 * All five default weights are 0.0, so their sum is 0.0 and isValid() returns false for them.
 */
data class NqeScore(

    /**
     * 表示 score score 为异常检测算法得到的指标
     */
    var isMtmScore: Boolean = true,

    /**
     * 分数来源
     */
    var source: String = "UNKNOWN",

    val networkId: String = "",
    /**
     * NQE 评分
     */
    val nqeScore: Double = 0.0,

    val weight: ScoreWeight = ScoreWeight(
        httpWeight = 0.0,
        dnsQueryWeight = 0.0,
        signalStrength = 0.0,
        networkTypeWeight = 0.0,
        pingWeight = 0.0
    )
) : ElapsedTimestamp() {
    override fun toString(): String =
        "NQEScore(isMtmScore=$isMtmScore, source=$source, networkId=$networkId, nqeScore=$nqeScore, weight=$weight)"
}
