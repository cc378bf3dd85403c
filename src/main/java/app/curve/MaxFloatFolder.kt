/*
 * Reusable function object that returns the larger of two floats via kotlin.math.max.
 */
package app.curve

import kotlin.math.max

object MaxFloatFolder: (Float, Float) -> Float by ::max
