/*
 * Computes a lower and an upper type that bracket a given KotlinType, replacing the captured types
 * it reaches with ordinary types. approximateBounds recurses through flexible ends and type
 * arguments. It splits each argument into an in type and an out type held in a
 * CadenceSequenceAdapter. buildType then turns those pairs back into type projections and
 * substitutes them into the original type. buildType asserts that every pair's in type is a
 * subtype of its out type, so approximateBounds checks this before it builds the lower bound.
 */
package app.approximation

import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns
import kotlin.reflect.jvm.internal.impl.resolve.calls.inference.CapturedTypeConstructor
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.KotlinTypeFactory
import kotlin.reflect.jvm.internal.impl.types.TypeProjectionImpl
import kotlin.reflect.jvm.internal.impl.types.TypeSubstitutor
import kotlin.reflect.jvm.internal.impl.types.TypeUtils
import kotlin.reflect.jvm.internal.impl.types.Variance
import kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypeChecker
import kotlin.reflect.jvm.internal.impl.types.FlexibleTypesKt
import kotlin.reflect.jvm.internal.impl.types.TypeSubstitutionKt
import kotlin.reflect.jvm.internal.impl.types.TypeWithEnhancementKt
import kotlin.reflect.jvm.internal.impl.types.typeUtil.TypeUtilsKt

fun approximateBounds(receiver: KotlinType): ApproximationBounds<KotlinType> {
    // For a flexible type, each end is approximated separately. The lower results of both ends are
    // rejoined with KotlinTypeFactory.flexibleType, and likewise the upper results. The receiver's enhancement is reattached
    // to both.
    if (FlexibleTypesKt.isFlexible(receiver)) {
        val flexibleApproximatedBounds = receiver.let {
            ApproximationBounds(FlexibleTypesKt.lowerIfFlexible(it), FlexibleTypesKt.upperIfFlexible(it))
        }
        val lowerBounds = approximateBounds(flexibleApproximatedBounds.lower)
        val upperBounds = approximateBounds(flexibleApproximatedBounds.upper)
        return ApproximationBounds(
            TypeWithEnhancementKt.wrapEnhancement(KotlinTypeFactory.flexibleType(FlexibleTypesKt.lowerIfFlexible(lowerBounds.lower), FlexibleTypesKt.upperIfFlexible(upperBounds.lower)), 
                TypeWithEnhancementKt.getEnhancement(receiver)
            ),
            TypeWithEnhancementKt.wrapEnhancement(KotlinTypeFactory.flexibleType(FlexibleTypesKt.lowerIfFlexible(lowerBounds.upper), FlexibleTypesKt.upperIfFlexible(upperBounds.upper)), TypeWithEnhancementKt.getEnhancement(receiver))
        )
    }
    val typeConstructor = receiver.constructor
    // A captured type is replaced by its projection's type, made nullable when the receiver is
    // marked nullable. Example: captured from `in String` gives lower String and upper Any?.
    // Captured from `out Number` on a receiver marked nullable gives lower Nothing? and upper
    // Number?.
    if (receiver.constructor is CapturedTypeConstructor) {
        val projection = (typeConstructor as CapturedTypeConstructor).projection
        val inType = projection.type
        val approximateProjection = object : (KotlinType) -> KotlinType {
            override fun invoke(variable: KotlinType): KotlinType {
                return TypeUtils.makeNullableAsSpecified(variable, receiver.isMarkedNullable)
            }
        }
        val approximateType = TypeUtils.makeNullableAsSpecified(inType, receiver.isMarkedNullable)
        // Any other projection kind, such as INVARIANT, raises AssertionError instead of returning
        // bounds.
        return when (projection.projectionKind) {
            Variance.IN_VARIANCE -> ApproximationBounds(approximateType, TypeUtilsKt.getBuiltIns(receiver).nullableAnyType)
            Variance.OUT_VARIANCE -> ApproximationBounds(TypeUtils.makeNullableAsSpecified(TypeUtilsKt.getBuiltIns(receiver).nothingType, receiver.isMarkedNullable), approximateType)
            else -> throw AssertionError("Only nontrivial projections should have been captured, not: $projection")
        }
    }
    if (receiver.arguments.isNotEmpty()) {
        // Arguments are approximated only when each one pairs with a constructor parameter;
        // otherwise control falls through to the unchanged result at the end.
        if (receiver.arguments.size == typeConstructor.parameters.size) {
            val lowerArguments = ArrayList<CadenceSequenceAdapter>()
            val upperArguments = ArrayList<CadenceSequenceAdapter>()
            for ((value, parameter) in (receiver.arguments zip typeConstructor.parameters)) {
                // When value.isStarProjection is true, OUT is used and the argument goes unchanged into both
                // lists.
                val variance = if (value.isStarProjection) Variance.OUT_VARIANCE else TypeSubstitutor.combine(parameter.variance, value.projectionKind)
                // Each argument is first widened to an (in, out) range. INVARIANT keeps the type
                // at both ends, IN runs from the type up to Any?, and OUT runs from Nothing up to
                // the type. Example: a parameter declared `out T` with the invariant argument Int
                // combines to OUT and gives Nothing..Int.
                val typeArgument = when (variance) {
                    Variance.INVARIANT -> CadenceSequenceAdapter(parameter, value.type, value.type)
                    Variance.IN_VARIANCE -> CadenceSequenceAdapter(parameter, value.type, DescriptorUtilsKt.getBuiltIns(parameter).nullableAnyType)
                    Variance.OUT_VARIANCE -> CadenceSequenceAdapter(parameter, DescriptorUtilsKt.getBuiltIns(parameter).nothingType, value.type)
                }
                if (value.isStarProjection) {
                    lowerArguments.add(typeArgument)
                    upperArguments.add(typeArgument)
                } else {
                    // Both ends are approximated recursively. The lower list gets the narrowest
                    // range and the upper list the widest. Example: an in type with bounds (Al,
                    // Au) and an out type with bounds (Bl, Bu) give (Au, Bl) for the lower list
                    // and (Al, Bu) for the upper list.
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
            // If any lower argument's in type is not a subtype of its out type, the lower bound falls back
            // to TypeUtilsKt.getBuiltIns(receiver).nothingType. The upper bound is always rebuilt.
            return ApproximationBounds(
                if (lowerArguments.isNotEmpty() && lowerArguments.any { !KotlinTypeChecker.DEFAULT.isSubtypeOf(it.inType, it.outType) }) {
                    TypeUtilsKt.getBuiltIns(receiver).nothingType
                } else {
                    buildType(lowerArguments, receiver)
                },
                buildType(upperArguments, receiver)
            )
        }
    }
    // Reached for types that are neither flexible nor captured and have no arguments, and for
    // argument counts that differ from the parameter count; the receiver is then both bounds.
    return ApproximationBounds(receiver, receiver)
}

/**
 * Rebuilds e with one projection per pair, in order, and keeps e's annotations. The caller must
 * pass exactly one pair per existing argument, each with its in type a subtype of its out type;
 * Kotlin's assert checks this only when JVM assertions are enabled.
 */
fun buildType(arguments: List<CadenceSequenceAdapter>, e: KotlinType): KotlinType {
    assert(e.arguments.size == arguments.size)
    val newArguments = arguments.map {
        assert(KotlinTypeChecker.DEFAULT.isSubtypeOf(it.inType, it.outType))
        val substitution = ProjectionSubstitution(it)
        // ProjectionSubstitution drops a modifier that repeats the parameter's declared variance.
        // (Int, Int) gives plain Int. (Nothing, Number) for a parameter not declared `in` gives
        // `out Number`, or plain Number when the parameter is declared `out`. (String, Any?) gives
        // `in String`, or plain String when it is declared `in`. Any other range keeps its out
        // type under `out`.
        when {
            it.inType == it.outType -> TypeProjectionImpl(it.inType)
            KotlinBuiltIns.isNothing(it.inType) && it.parameter.variance != Variance.IN_VARIANCE -> TypeProjectionImpl(substitution(Variance.OUT_VARIANCE), it.outType)
            KotlinBuiltIns.isAnyOrNullableAny(it.outType) && it.outType.isMarkedNullable -> TypeProjectionImpl(substitution(Variance.IN_VARIANCE), it.inType)
            else -> TypeProjectionImpl(substitution(Variance.OUT_VARIANCE), it.outType)
        }
    }
    return TypeSubstitutionKt.replace(e, newArguments, e.annotations)
}
