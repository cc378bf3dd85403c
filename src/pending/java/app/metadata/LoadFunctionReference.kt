package app.metadata

import app.proto.FunctionProto
import descriptors.MemberLoader
import kotlin.jvm.internal.FunctionReference
import kotlin.reflect.KDeclarationContainer

object LoadFunctionReference : FunctionReference(2), Function2<MemberLoader, FunctionProto, Any?> {
    override fun getOwner(): KDeclarationContainer = MemberLoader::class

    override fun getName(): String = "loadFunction"

    override fun getSignature(): String =
        "loadFunction(Lorg/jetbrains/kotlin/metadata/ProtoBuf\$Function;)Lorg/jetbrains/kotlin/descriptors/SimpleFunctionDescriptor;"

    override fun invoke(
        p1: MemberLoader,
        p2: FunctionProto,
    ): Any? {
        return p1.loadFunction(p2)
    }
}
