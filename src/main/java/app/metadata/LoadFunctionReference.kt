/*
 * Exposes MemberDeserializer.loadFunction as a two-argument function reference object, reporting
 * its owner, name and JVM signature for reflection.
 */
package app.metadata

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.MemberDeserializer
import kotlin.jvm.internal.FunctionReference
import kotlin.reflect.KDeclarationContainer

object LoadFunctionReference : FunctionReference(2), Function2<MemberDeserializer, ProtoBuf.Function, Any?> {
    override fun getOwner(): KDeclarationContainer = MemberDeserializer::class

    override val name: String get() = "loadFunction"

    /**
     * The descriptor string takes a ProtoBuf Function and returns a SimpleFunctionDescriptor.
     */
    override fun getSignature(): String =
        "loadFunction(Lorg/jetbrains/kotlin/metadata/ProtoBuf\$Function;)Lorg/jetbrains/kotlin/descriptors/SimpleFunctionDescriptor;"

    override fun invoke(
        p1: MemberDeserializer,
        p2: ProtoBuf.Function,
    ): Any? {
        return p1.loadFunction(p2)
    }
}
