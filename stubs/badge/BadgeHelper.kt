// Stands in for the push SDK's launcher-badge helper (not served): keeps the badge count; this host
// has no launcher to show it.
package badge

object BadgeHelper {
    @JvmStatic
    @Volatile
    var count: Int = 0
}
