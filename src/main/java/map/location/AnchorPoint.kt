/*
 * Holds nullable x and y anchor values, and the no-argument constructor sets both to 0.5.
 */
package map.location

data class AnchorPoint(val x: Double?, val y: Double?) {
    constructor() : this(0.5, 0.5)
}
