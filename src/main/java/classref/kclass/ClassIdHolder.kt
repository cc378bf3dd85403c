/*
 * Wraps a ClassDescriptor as a this-class implicit receiver. Its type is the descriptor's default
 * type, and equality and hashing use only the descriptor.
 */
package classref.kclass

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.resolve.scopes.receivers.ImplicitReceiver
import kotlin.reflect.jvm.internal.impl.resolve.scopes.receivers.ThisClassReceiver
import kotlin.reflect.jvm.internal.impl.types.KotlinType

internal class ClassIdHolder(klass: ClassDescriptor) : ThisClassReceiver, ImplicitReceiver {

    val klassId: ClassDescriptor = klass

    /**
     * This holds the same descriptor as `klassId`.
     */
    val declaration: ClassDescriptor = klass

    override fun toString(): String = "Class{${klassId.defaultType}}"

    /**
     * Any object that is not a ClassIdHolder compares unequal, even another ThisClassReceiver.
     */
    override fun equals(other: Any?): Boolean =
        klassId == (other as? ClassIdHolder)?.klassId

    override fun getType(): KotlinType = klassId.defaultType

    override fun hashCode(): Int = klassId.hashCode()

    override fun getClassDescriptor(): ClassDescriptor = klassId
}
