package util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.util.TypedValue
import androidx.core.content.ContextCompat
import map.model.XYLatLng
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

object NetCheckUtil {
    private const val EARTH_RADIUS_METERS = 6371009.0

    /** Whether the app holds fine or coarse location permission. */
    @JvmStatic
    fun isLocationAuthorized(context: Context): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED

    /** [dp] in pixels of [context]'s display. */
    @JvmStatic
    fun dp2px(context: Context, dp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)

    /** The point [distance] metres from [from] along [heading] degrees clockwise from north, on a sphere. */
    @JvmStatic
    fun computeOffset(from: XYLatLng, distance: Double, heading: Double): XYLatLng {
        val d = distance / EARTH_RADIUS_METERS
        val h = Math.toRadians(heading)
        val lat = Math.toRadians(from.latitude)
        val lng = Math.toRadians(from.longitude)
        val toLat = asin(sin(lat) * cos(d) + cos(lat) * sin(d) * cos(h))
        val toLng = lng + atan2(sin(h) * sin(d) * cos(lat), cos(d) - sin(lat) * sin(toLat))
        return XYLatLng(Math.toDegrees(toLat), Math.toDegrees(toLng))
    }
}
