package app.approximation

import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor
import kotlin.reflect.jvm.internal.impl.types.KotlinType

/**
 * One type argument during captured-type approximation: the parameter it stands for and the
 * lower (inType) and upper (outType) ends of its range. approximateBounds builds these per
 * argument, and buildType turns them back into projections.
 */
class CadenceSequenceAdapter(
    val parameter: TypeParameterDescriptor,
    val inType: KotlinType,
    val outType: KotlinType,
)
