/*
 * Holds four float insets, ordered top, right, bottom, left, compared by value.
 */
package app.util.math

data class EdgeInsets(val top: Float, val right: Float, val bottom: Float, val left: Float)
