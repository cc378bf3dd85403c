/*
 * When invoked, builds a log line with the rule name, sample count and result.
 */
package app.zaldaren

import app.netconfig.NqeScore

class ZaldaRenMessage(val owner: ResponseRule, val scores: ArrayList<NqeScore>, val result: ScoreResult) :
    () -> String {
    override fun invoke(): String {
        return "${owner.name} CalcZaldaRen:size ${scores.size} score:$result"
    }
}
