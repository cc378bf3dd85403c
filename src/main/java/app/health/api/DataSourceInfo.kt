/*
 * Identifies where a sample came from by an optional package name and device id, and equality and
 * hashing treat null as a value in its own right.
 */
package app.health.api

public class DataSourceInfo(
  public val packageName: String? = null,
  public val deviceId: String? = null,
) {
  public override fun toString(): String = "SamsungDataSourceInfo(packageName=$packageName, deviceId=$deviceId)"
  public override fun hashCode(): Int {
    // A null field hashes as 0. For example, a null packageName with deviceId "a" gives 31*0 + 97
    // = 97.
    var result = packageName?.hashCode() ?: 0
    result = 31 * result + (deviceId?.hashCode() ?: 0)
    return result
  }

  public override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is DataSourceInfo) return false
    if (packageName != other.packageName) return false
    if (deviceId != other.deviceId) return false
    return true
  }
}
