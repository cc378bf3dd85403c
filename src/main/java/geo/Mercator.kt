package geo

import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.ln
import kotlin.math.tan

/**
 * Latitude on the Mercator projection, in radians of the projected y axis (longitudes project to
 * their own radians), as the map zoom fitting compares the two.
 */
object Mercator {
    /** A finite latitude short of the poles, where the projection goes to infinity. */
    @JvmStatic
    fun isValidLatitude(latitude: Double): Boolean = latitude.isFinite() && abs(latitude) < 90.0

    /** y = ln(tan(pi/4 + phi/2)) for the latitude phi given in degrees. */
    @JvmStatic
    fun latitudeToMercator(latitude: Double): Double = ln(tan(PI / 4 + Math.toRadians(latitude) / 2))
}
