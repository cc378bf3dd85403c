/*
 * Type-check context that pairs a TypeMapping with a TypeSystemContext built once from
 * TypeSystemContext.DEFAULT and that mapping. Its static helpers replace captured types with
 * CapturedType approximations before checks, and flexible types have both bounds approximated. The
 * two check methods unwrap both types with G0. They then pass them to external check functions,
 * together with a new options object that holds the mapping.
 */
package app.types;

import java.util.ArrayList;

import app.capture.CapturingConstructor;
import app.constants.ValueTypeConstructor;
import app.typecheck.TypeSystemContext;
import kotlin.collections.CollectionsKt;
import lang.typing.ConstraintOrigin;
import support.TypeEnhancements;

import kotlin.NoWhenBranchMatchedException;
import kotlin.reflect.jvm.internal.impl.types.Variance;
import kotlin.reflect.jvm.internal.impl.types.a0_2;
import kotlin.reflect.jvm.internal.impl.types.c0_2;
import kotlin.reflect.jvm.internal.impl.types.c1_2;
import kotlin.reflect.jvm.internal.impl.types.d0;
import kotlin.reflect.jvm.internal.impl.types.k0_2;
import kotlin.reflect.jvm.internal.impl.types.r0;
import kotlin.reflect.jvm.internal.impl.types.u0_2;
import kotlin.reflect.jvm.internal.impl.types.w;
import kotlin.reflect.jvm.internal.impl.types.z0_2;

public final class SimpleTypeContext implements TypeCheckerContextProvider {
	public final TypeMapping typeMapping;
	public final TypeSystemContext typeSystemContext;

	public SimpleTypeContext(TypeMapping.NoOpTypeMapping typeMapping) {
		this.typeMapping = typeMapping;
		this.typeSystemContext = new TypeSystemContext(TypeSystemContext.DEFAULT, typeMapping);
	}

	public static k0_2 approximateCaptured(k0_2 type) {
		u0_2 inProjection;
		c1_2 delegate;
		k0_2 approximated;
		boolean changed = false;
		r0 constructor = type.D0();
		a0_2 newIntersection = null;
		// A capturing constructor becomes a CapturedType of FOR_SUBTYPING kind that keeps the
		// input's annotations and nullability. For example, an "out" projection gives a null
		// delegate, so the result has no lower bound.
		if ((constructor instanceof CapturingConstructor)) {
			CapturingConstructor capturing = (CapturingConstructor) constructor;
			u0_2 projection = capturing.projection;
			// only an "in" projection supplies the lower bound of the captured type
			if (projection.c() == Variance.IN_VARIANCE) {
				inProjection = projection;
			} else {
				inProjection = null;
			}
			if (inProjection != null) {
				c0_2 projectedType = inProjection.getType();
				if (projectedType != null) {
					delegate = projectedType.G0();
				} else {
					delegate = null;
				}
			} else {
				delegate = null;
			}
			// The captured constructor is built once from the unwrapped supertypes and cached on
			// the capturing constructor, so later calls reuse the same instance.
			if ((capturing.newTypeConstructor == null)) {
				Iterable<c0_2> supertypes = (Iterable) capturing.f();
				// collectionSizeOrDefault gives the real size for a Collection and 10 otherwise,
				// and the value serves only as the starting capacity.
				int size = CollectionsKt.collectionSizeOrDefault(supertypes, 10);
				ArrayList<c1_2> unwrappedSupertypes = new ArrayList<c1_2>(size);
				for (final c0_2 supertype : supertypes) {
					unwrappedSupertypes.add(supertype.G0());
				}
				Object companion = CapturedConstructor.Companion;
				capturing.newTypeConstructor = new CapturedConstructor(capturing.projection, new TypeArgumentList(unwrappedSupertypes), null);
			}
			approximated = new CapturedType(ConstraintOrigin.FOR_SUBTYPING, capturing.newTypeConstructor, delegate, type.getAnnotations(), type.E0());
		} else {
			if ((constructor instanceof ValueTypeConstructor)) {
				((ValueTypeConstructor) constructor).getClass();
				return type;
			}
			if (((constructor instanceof a0_2)) && type.E0()) {
				// a nullable intersection becomes an intersection of nullable members
				a0_2 intersectionType = (a0_2) constructor;
				Iterable<c0_2> members = intersectionType.a;
				int size = CollectionsKt.collectionSizeOrDefault(members, 10);
				ArrayList<c0_2> nullableMembers = new ArrayList<c0_2>(size);
				for (c0_2 member : members) {
					nullableMembers.add(z0_2.i(member));
					// The flag is set for every member, so only an intersection with no members
					// keeps the original. An intersection of two members gives a new intersection
					// of the two converted members.
					changed = true;
				}
				if ((changed)) {
					newIntersection = new a0_2(nullableMembers);
				}
				if ((newIntersection == null)) {
					newIntersection = intersectionType;
				}
				approximated = newIntersection.a();
			} else {
				approximated = type;
			}
		}
		return approximated;
	}

	public static c1_2 approximateCapturedTypes(c1_2 type) {
		c1_2 result;
		// A plain k0_2 type is approximated directly, and a flexible w type has each bound
		// approximated; any other kind throws NoWhenBranchMatchedException.
		if (type instanceof k0_2) {
			result = approximateCaptured((k0_2) type);
		} else {
			if (!(type instanceof w)) {
				throw new NoWhenBranchMatchedException();
			}
			w flexibleType = (w) type;
			k0_2 lowerBound = flexibleType.b;
			k0_2 newLowerBound = approximateCaptured(lowerBound);
			k0_2 upperBound = flexibleType.c_4;
			k0_2 newUpperBound = approximateCaptured(upperBound);
			// The bounds are compared by reference, so the original flexible type is reused when
			// neither bound changed; otherwise d0.b combines the new bounds.
			result = newLowerBound == lowerBound && newUpperBound == upperBound ? type : d0.b(newLowerBound, newUpperBound);
		}
		// The enhancement is read from the input type, not from the result, and is passed to
		// wrapEnhancement together with the result.
		return TypeEnhancements.wrapEnhancement(result, TypeEnhancements.getEnhancement(type));
	}

	public final boolean isSubtypeOf(c0_2 subType, c0_2 superType) {
		boolean tCheckIsSubtypeOf = com.facebook.hermes.intl.p.t(new CompositeExperimentalOptions(false, this.typeMapping, 2), subType.G0(), superType.G0());
		return tCheckIsSubtypeOf;
	}

	public final boolean isSameType(c0_2 subType, c0_2 superType) {
		// This method differs from isSubtypeOf only in the first options flag, which is true here
		// and false there.
		boolean tCheckIsSameType = com.facebook.hermes.intl.p.J(new CompositeExperimentalOptions(true, this.typeMapping, 2), subType.G0(), superType.G0());
		return tCheckIsSameType;
	}

	@Override
	public TypeMapping getTypeMapping() {
		return this.typeMapping;
	}

	@Override
	public TypeSystemContext getTypeSystemContext() {
		return this.typeSystemContext;
	}
}
