/*
 * Holds a lower and an upper bound of one element type as a single value.
 */
package app.approximation

data class ApproximationBounds<out T>(val lower: T, val upper: T)
