/*
 * Orders region granularity from COUNTRY down to a single TRACK, and ordinal values follow this
 * declaration order.
 */
package app.callaren

enum class RegionLevel {
    COUNTRY,
    PROVINCE,
    CITY,
    DISTRICT,
    TRACK
}
