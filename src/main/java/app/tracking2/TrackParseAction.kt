/*
 * Timed proto-track parse step: casts the raw entry to a map and sanitizes it with a
 * ValueSanitizer built on the given evaluator.
 */
package app.tracking2

import render.ExpressionEvaluator
import render.ValueSanitizer

class TrackParseAction (
    private val evaluator: ExpressionEvaluator,
    private val trackProp: Any
) : () -> Any? {
    override fun invoke(): Any? {
        return (ValueSanitizer(evaluator).sanitizeMap(trackProp as Map<String, Any?>))
    }
}
