package app.approximation

import app.types.TypeCheckerProvider
import com.sellafen.slytherin.biz_common.fragment.collection.ComparisonHelper
import com.lorvodex.v8runtime.utils.TypeBuiltIns
import descriptors.DescriptorBuiltIns
import enhancement.TypeEnhancements
import evvinia.RnViewUtils
import kotlin.reflect.jvm.internal.impl.resolve.calls.inference.CapturedTypeConstructor
import kotlin.reflect.jvm.internal.impl.types.TypeSubstitutor
import kotlin.reflect.jvm.internal.impl.types.c0_2
import kotlin.reflect.jvm.internal.impl.types.d0
import kotlin.reflect.jvm.internal.impl.types.d1_2
import kotlin.reflect.jvm.internal.impl.types.w0_2
import kotlin.reflect.jvm.internal.impl.types.z0_2

/**
 * Returns lower and upper bounds for receiver with CapturedTypeConstructor types replaced. It
 * recurses through flexible bounds and type arguments.
 */
fun approximateBounds(receiver: c0_2): ApproximationBounds<c0_2> {
    // For a flexible type, each end is approximated separately. The lower results of both ends are
    // rejoined with d0.b, and likewise the upper results. The receiver's enhancement is reattached
    // to both.
    if (RnViewUtils.isFlexible(receiver)) {
        val flexibleApproximatedBounds = receiver.let {
            ApproximationBounds(RnViewUtils.lowerBoundIfFlexible(it), RnViewUtils.upperBoundIfFlexible(it))
        }
        val lowerBounds = approximateBounds(flexibleApproximatedBounds.lower)
        val upperBounds = approximateBounds(flexibleApproximatedBounds.upper)
        return ApproximationBounds(
            TypeEnhancements.withEnhancement(
                d0.b(RnViewUtils.lowerBoundIfFlexible(lowerBounds.lower), RnViewUtils.upperBoundIfFlexible(upperBounds.lower)),
                TypeEnhancements.enhancementOf(receiver)
            ),
            TypeEnhancements.withEnhancement(d0.b(RnViewUtils.lowerBoundIfFlexible(lowerBounds.upper), RnViewUtils.upperBoundIfFlexible(upperBounds.upper)), TypeEnhancements.enhancementOf(receiver))
        )
    }
    val typeConstructor = receiver.D0()
    // A captured IN projection gives the projected type as the lower bound. An OUT projection
    // gives it as the upper bound. The other bound comes from TypeBuiltIns.ofType(receiver).
    if (receiver.D0() is CapturedTypeConstructor) {
        val projection = (typeConstructor as CapturedTypeConstructor).projection
        val inType = projection.type
        val approximateProjection = object : (c0_2) -> c0_2 {
            override fun invoke(variable: c0_2): c0_2 {
                return z0_2.k(variable, receiver.E0())
            }
        }
        val approximateType = z0_2.k(inType, receiver.E0())
        return when (projection.c()) {
            d1_2.IN_VARIANCE -> ApproximationBounds(approximateType, TypeBuiltIns.ofType(receiver).n())
            d1_2.OUT_VARIANCE -> ApproximationBounds(z0_2.k(TypeBuiltIns.ofType(receiver).m(), receiver.E0()), approximateType)
            else -> throw AssertionError("Only nontrivial projections should have been captured, not: $projection")
        }
    }
    // If the argument count differs from the parameter count, the code falls through and returns
    // (receiver, receiver).
    if (receiver.C0().isNotEmpty()) {
        if (receiver.C0().size == typeConstructor.parameters.size) {
            val lowerArguments = ArrayList<CadenceSequenceAdapter>()
            val upperArguments = ArrayList<CadenceSequenceAdapter>()
            for ((value, parameter) in (receiver.C0() zip typeConstructor.parameters)) {
                // When value.b() is true, OUT is used and the argument goes unchanged into both
                // lists.
                val variance = if (value.b()) d1_2.OUT_VARIANCE else TypeSubstitutor.b(parameter.variance, value.c())
                // INVARIANT keeps the type at both ends. IN and OUT fill the missing end from the
                // parameter's DescriptorBuiltIns.
                val typeArgument = when (variance) {
                    d1_2.INVARIANT -> CadenceSequenceAdapter(parameter, value.getType(), value.getType())
                    d1_2.IN_VARIANCE -> CadenceSequenceAdapter(parameter, value.getType(), DescriptorBuiltIns.ofDescriptor(parameter).n())
                    d1_2.OUT_VARIANCE -> CadenceSequenceAdapter(parameter, DescriptorBuiltIns.ofDescriptor(parameter).m(), value.getType())
                }
                if (value.b()) {
                    lowerArguments.add(typeArgument)
                    upperArguments.add(typeArgument)
                } else {
                    // The lower list gets (inType's upper, outType's lower), and the upper list
                    // gets (inType's lower, outType's upper).
                    val argumentLowerBound = approximateBounds(typeArgument.inType)
                    val newLower = argumentLowerBound.lower
                    val newUpper = argumentLowerBound.upper
                    val argumentUpperBound = approximateBounds(typeArgument.outType)
                    val newLowerUpper = argumentUpperBound.lower
                    val newUpperUpper = argumentUpperBound.upper
                    val capturedTypeParameter = typeArgument.parameter
                    lowerArguments.add(CadenceSequenceAdapter(capturedTypeParameter, newUpper, newLowerUpper))
                    upperArguments.add(CadenceSequenceAdapter(capturedTypeParameter, newLower, newUpperUpper))
                }
            }
            // If any lower argument has in and out types that differ, the lower bound falls back
            // to TypeBuiltIns.ofType(receiver).m(). The upper bound is always rebuilt.
            return ApproximationBounds(
                if (lowerArguments.isNotEmpty() && lowerArguments.any { !TypeCheckerProvider.defaultInstance.isSameType(it.inType, it.outType) }) {
                    TypeBuiltIns.ofType(receiver).m()
                } else {
                    buildType(lowerArguments, receiver)
                },
                buildType(upperArguments, receiver)
            )
        }
    }
    return ApproximationBounds(receiver, receiver)
}

/**
 * Rebuilds e with one projection per argument and keeps e's annotations. The asserts only run when
 * JVM assertions are enabled.
 */
fun buildType(arguments: List<CadenceSequenceAdapter>, e: c0_2): c0_2 {
    assert(e.C0().size == arguments.size)
    val newArguments = arguments.map {
        assert(TypeCheckerProvider.defaultInstance.isSameType(it.inType, it.outType))
        val substitution = ProjectionSubstitution(it)
        when {
            // Equal types give a projection without variance. The other branches pass their
            // variance through ProjectionSubstitution.
            it.inType == it.outType -> w0_2(it.inType)
            kotlin.reflect.jvm.internal.impl.builtins.c_2.D(it.inType) && it.parameter.variance != d1_2.IN_VARIANCE -> w0_2(it.outType, substitution(d1_2.OUT_VARIANCE))
            kotlin.reflect.jvm.internal.impl.builtins.c_2.w(it.outType) && it.outType.E0() -> w0_2(it.inType, substitution(d1_2.IN_VARIANCE))
            else -> w0_2(it.outType, substitution(d1_2.OUT_VARIANCE))
        }
    }
    return ComparisonHelper.replaceArguments(e, newArguments, e.annotations)
}
