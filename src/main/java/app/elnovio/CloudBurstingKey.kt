/*
 * Identifies an entry by host and path, with value equality, a hash over both fields, and a
 * sub-key prefix test.
 */
package app.elnovio

class CloudBurstingKey(
    var host: String,
    var path: String
) {
    override fun equals(other: Any?): Boolean {
        val key = other as? CloudBurstingKey ?: return false
        return this.host == key.host && this.path == key.path
    }

    override fun hashCode(): Int {
        return path.hashCode() + (host.hashCode() + 527) * 31
    }

    fun isSubKeyOf(key: CloudBurstingKey?): Boolean {
        // Case-sensitive prefix test on the path: with equal hosts, /a/b and /ab are both sub keys
        // of /a.
        return this.host == key!!.host && this.path.startsWith(key.path, false)
    }

    override fun toString(): String {
        return "CloudBurstingKey(host='" + this.host + "', path='" + this.path + "')"
    }
}
