/*
 * Pairs a result value with the annotations added while enhancing it, with value-based equality,
 * hashing and text form over both fields.
 */
package nullability.enhancement

import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations

class EnhancementResult<T>(val result: T, val enhancementAnnotations: Annotations) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EnhancementResult<*>) return false

        if (result != other.result) return false
        if (enhancementAnnotations != other.enhancementAnnotations) return false

        return true
    }

    override fun hashCode(): Int {
        // A null result hashes to 0, so results of nullable type are supported.
        var result1 = result?.hashCode() ?: 0
        result1 = 31 * result1 + enhancementAnnotations.hashCode()
        return result1
    }

    override fun toString(): String {
        return "EnhancementResult(result=$result, enhancementAnnotations=$enhancementAnnotations)"
    }
}
