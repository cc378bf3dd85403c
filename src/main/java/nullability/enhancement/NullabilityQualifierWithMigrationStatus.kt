/*
 * Pairs a nullability qualifier with a flag saying it only warns.
 */
package nullability.enhancement

import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.NullabilityQualifier
data class NullabilityQualifierWithMigrationStatus(val qualifier: NullabilityQualifier, val isForWarningOnly: Boolean)
