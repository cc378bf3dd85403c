/*
 * Reports whether the health platform can be used, whether its problem can be resolved, and an
 * optional error code. A status built from availability alone defaults to not resolvable with no
 * code.
 */
package app.health.api

public class PlatformStatus(
  public val availability: AvailabilityStatus,
  public val canResolve: Boolean = false,
  public val errorCode: Int? = null,
) {
  public override fun toString(): String = "SamsungHealthPlatformStatus(availability=$availability, canResolve=$canResolve, errorCode=$errorCode)"
  public override fun hashCode(): Int {
    var result = availability.hashCode()
    result = 31 * result + canResolve.hashCode()
    result = 31 * result + (errorCode?.hashCode() ?: 0)
    return result
  }

  public override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is PlatformStatus) return false
    // availability is compared by reference, so two equal statuses must hold the same availability
    // instance, while its hashCode still feeds the hash above.
    if (availability !== other.availability) return false
    if (canResolve != other.canResolve) return false
    if (errorCode != other.errorCode) return false
    return true
  }
}
