package app.diary.cluster

import track.model.CityRoutePoint

/**
 * Orders the diary map's city points by priority (their run count), highest first, the order
 * their markers stack in.
 */
class CityComparator : Comparator<CityRoutePoint> {
    override fun compare(a: CityRoutePoint, b: CityRoutePoint): Int = b.priority.compareTo(a.priority)
}
