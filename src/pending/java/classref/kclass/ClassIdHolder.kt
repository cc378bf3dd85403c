package classref.kclass

import classref.model.ClassModel
import classref.model.impl.ClassModelImpl
import kotlin.reflect.jvm.internal.impl.types.c0_2

/**
 * Equality and hash code use only klassId, so two holders wrapping the same model are
 * interchangeable as map keys. declaration refers to the same model.
 */
internal class ClassIdHolder(klass: ClassModelImpl) : ClassIdSource, ClassIdProvider {

    val klassId: ClassModel = klass

    val declaration: ClassModel = klass

    override fun toString(): String = "Class{${klassId.defaultType}}"

    override fun equals(other: Any?): Boolean =
        klassId == (other as? ClassIdHolder)?.klassId

    override val type: c0_2
        get() = klassId.defaultType

    override fun hashCode(): Int = klassId.hashCode()

    override val classId: ClassModel
        get() = klassId
}
