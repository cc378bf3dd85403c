/*
 * Reusable function object that returns the smaller of two floats via kotlin.math.min.
 */
package app.curve

import kotlin.math.min

object MinFloatReducer: (Float, Float) -> Float by ::min
