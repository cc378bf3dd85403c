package trackpoints

import com.dorbevo.sigma.trail.bean.response.TrackPointSection
import com.lorvodex.redmap.basepoimap.sport.track.model.RedMapPoint

/**
 * The points of all sections with the same section number, in list order, as map points keyed by
 * that number; each key is one polyline of the trail.
 */
fun List<TrackPointSection>.groupBySection(): Map<Int, MutableList<RedMapPoint>> {
    val sections = LinkedHashMap<Int, MutableList<RedMapPoint>>()
    for (section in this) {
        val points = sections.getOrPut(section.section) { ArrayList() }
        for (point in section.points) {
            points.add(RedMapPoint(point.latitude, point.longitude, point.locatetime))
        }
    }
    return sections
}
