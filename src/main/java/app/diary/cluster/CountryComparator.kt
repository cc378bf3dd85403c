package app.diary.cluster

import track.model.CountryRoutePoint

/**
 * Orders the diary map's country points by priority (their run count), highest first, the order
 * their markers stack in.
 */
class CountryComparator : Comparator<CountryRoutePoint> {
    override fun compare(a: CountryRoutePoint, b: CountryRoutePoint): Int = b.priority.compareTo(a.priority)
}
