/*
 * Produces a ScoreResult for a rule from its score window and an expire value.
 */
package app.zaldaren;

import app.dordatro.NqeScoreWindow;

public interface RuleEvaluator {
     ScoreResult evaluate( ResponseRule current,
                                       NqeScoreWindow thresholds,
                                       double expire) ;
}
