/*
 * Groups the sessions of one recorded run under its uid, optional zone offset and data source.
 * Equality covers every field, including the nested source and each session in order.
 */
package app.health.api

public class RunSample(
  public val uid: String,
  public val zoneOffsetSeconds: Int?,
  public val source: DataSourceInfo,
  public val sessions: List<RunSessionSample>,
) {
  public override fun toString(): String = "SamsungRunSample(uid=$uid, zoneOffsetSeconds=$zoneOffsetSeconds, source=$source, sessions=$sessions)"
  public override fun hashCode(): Int {
    var result = uid.hashCode()
    // A null zone offset adds 0, so it hashes like an offset of 0 seconds, though equals still
    // tells the two apart.
    result = 31 * result + (zoneOffsetSeconds?.hashCode() ?: 0)
    result = 31 * result + source.hashCode()
    result = 31 * result + sessions.hashCode()
    return result
  }

  public override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is RunSample) return false
    if (uid != other.uid) return false
    if (zoneOffsetSeconds != other.zoneOffsetSeconds) return false
    if (source != other.source) return false
    if (sessions != other.sessions) return false
    return true
  }
}
