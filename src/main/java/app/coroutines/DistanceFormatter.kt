package app.coroutines

import android.content.Context
import app.jalvenor.JalveNorItem
import com.dorbevo.sigma.run.R
import java.util.Locale

/**
 * Texts of a route book: its name on map markers, its title on cards and sheets, and the distance
 * between the user and its start ("1.2 km from you" from 1 km up, whole metres below).
 */
object DistanceFormatter {

    fun formatName(item: JalveNorItem): String = item.name.orEmpty()

    fun formatTitle(item: JalveNorItem): String = item.name.orEmpty()

    /** An unknown distance gives an empty text. */
    fun formatDistance(context: Context, meters: Long?): String {
        if (meters == null || meters < 0) return ""
        return if (meters >= 1000) {
            context.getString(R.string.route_book_distance_from_you_km, String.format(Locale.ROOT, "%.1f", meters / 1000.0))
        } else {
            context.getString(R.string.route_book_distance_from_you_meter, meters.toString())
        }
    }

    fun formatDistanceFromUser(context: Context, meters: Long?): String = formatDistance(context, meters)
}
