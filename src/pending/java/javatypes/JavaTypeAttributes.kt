/*
 * Holds four attributes of a Java type's use: its usage, its flexibility, whether it belongs to an
 * annotation parameter, and a type parameter's upper bound. The fields are read-only.
 * withFlexibility produces a copy that differs only in flexibility. equals, hashCode and toString
 * all cover the same four fields, so instances compare and hash by value.
 */
package javatypes

import persistence.PersistenceSink
import kotlin.reflect.jvm.internal.impl.types.TypeUsage

internal class JavaTypeAttributes(
    val howThisTypeIsUsed: TypeUsage?,
    val flexibility: CompositeExperimentalOptions?,
    val isForAnnotationParameter: Boolean,
    val upperBoundOfTypeParameter: PersistenceSink?
) {

    /**
     * Every field is a val, so changing flexibility means building a new instance with the other
     * three values copied over.
     */
    fun withFlexibility(newFlexibility: CompositeExperimentalOptions?): JavaTypeAttributes {
        return JavaTypeAttributes(
            howThisTypeIsUsed, newFlexibility, isForAnnotationParameter, upperBoundOfTypeParameter
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is JavaTypeAttributes) return false

      if (howThisTypeIsUsed != other.howThisTypeIsUsed) return false
      if (flexibility != other.flexibility) return false
      if (isForAnnotationParameter != other.isForAnnotationParameter) return false
      if (upperBoundOfTypeParameter != other.upperBoundOfTypeParameter) return false

        return true
    }

    override fun hashCode(): Int {
        // Kotlin's Any?.hashCode() returns 0 for null, so a null field contributes 0 before the
        // next multiplication by 31.
        var result = howThisTypeIsUsed.hashCode()
        result = 31 * result + flexibility.hashCode()
        // The flag contributes 1 when true and 0 when false, so two instances differing only in
        // this flag get hash values that differ by 31.
        result = 31 * result + (if (isForAnnotationParameter) 1 else 0)
        result = 31 * result + upperBoundOfTypeParameter.hashCode()
        return result
    }

    override fun toString(): String {
        return "JavaTypeAttributes(howThisTypeIsUsed=${howThisTypeIsUsed}, flexibility=${flexibility}, isForAnnotationParameter=${isForAnnotationParameter}, upperBoundOfTypeParameter=${upperBoundOfTypeParameter})"
    }

}
