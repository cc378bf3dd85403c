package trackpoints

import com.dorbevo.sigma.trail.bean.response.TrackPointSection
import com.lorvodex.redmap.basepoimap.sport.track.model.RedMapPoint

/**
 * The points of a run's track sections as map points, grouped by section id in the order the
 * sections first appear; sections that share an id (several upload batches) are joined in order.
 * Each point keeps its position and fix time.
 */
fun List<TrackPointSection>.groupBySection(): Map<Int, MutableList<RedMapPoint>> {
    val sections = LinkedHashMap<Int, MutableList<RedMapPoint>>()
    for (section in this) {
        val points = sections.getOrPut(section.section) { mutableListOf() }
        section.points?.forEach { points.add(RedMapPoint(it.latitude, it.longitude, it.locatetime)) }
    }
    return sections
}
