/*
 * Immutable captured type made of a constructor, an optional delegate type, a capture kind,
 * annotations and a nullability flag. Each copy method returns a new instance that differs in one
 * field. Refinement rebuilds both the constructor and the delegate through a TypeMapping.
 * SimpleTypeContext.approximateCaptured creates these with the FOR_SUBTYPING kind.
 */
package app.types;

import java.util.List;

import app.scope.TypeScope;
import kotlin.collections.EmptyList;
import annotations2.Annotations;
import lang.typing.ConstraintOrigin;

import kotlin.reflect.jvm.internal.impl.types.c1_2;
import kotlin.reflect.jvm.internal.impl.types.k0_2;
import kotlin.reflect.jvm.internal.impl.types.r0;
import kotlin.reflect.jvm.internal.impl.types.u0_2;

public final class CapturedType extends k0_2 {
	public final ConstraintOrigin captureKind;
	public final CapturedConstructor typeConstructor;
	public final c1_2 delegate;
	public final Annotations annotationSet;
	public final boolean nullable;

	public CapturedType(ConstraintOrigin captureKind, CapturedConstructor typeConstructor, c1_2 delegate, Annotations annotationSet, boolean nullable) {
		this.captureKind = captureKind;
		this.typeConstructor = typeConstructor;
		this.delegate = delegate;
		this.annotationSet = annotationSet;
		this.nullable = nullable;
	}

	/**
	 * A captured type carries no type arguments of its own, so this list is always empty.
	 */
	@Override
	public List<u0_2> C0() {
		return EmptyList.INSTANCE;
	}

	@Override
	public r0 D0() {
		return this.typeConstructor;
	}

	@Override
	public boolean E0() {
		return this.nullable;
	}

	/**
	 * Refines the constructor with the mapping. Only when a delegate exists, it approximates the
	 * delegate and unwraps the result with G0. Kind, annotations and nullability carry over, and
	 * I0 returns the same result.
	 */
	@Override
	public CapturedType F0(TypeMapping typeMapping) {
		CapturedConstructor newConstructor = this.typeConstructor.refine(typeMapping);
		ConstraintOrigin capturedKind = this.captureKind;
		Annotations annotationSet = this.annotationSet;
		boolean nullable = this.nullable;
		c1_2 newDelegate = null;
		if ((this.delegate != null)) {
			newDelegate = typeMapping.approximate(this.delegate).G0();
		}
		return new CapturedType(capturedKind, newConstructor, newDelegate, annotationSet, nullable);
	}

	/**
	 * H0 and K0_2 replace only the nullability, and J0 and L0_2 replace only the annotations; all
	 * four keep the same constructor and delegate.
	 */
	@Override
	public c1_2 H0(boolean nullable) {
		return new CapturedType(this.captureKind, this.typeConstructor, this.delegate, this.annotationSet, nullable);
	}

	@Override
	public c1_2 I0(TypeMapping typeMapping) {
		return F0(typeMapping);
	}

	@Override
	public c1_2 J0(Annotations annotations) {
		return new CapturedType(this.captureKind, this.typeConstructor, this.delegate, annotations, this.nullable);
	}

	@Override
	public k0_2 K0_2(boolean nullable) {
		return new CapturedType(this.captureKind, this.typeConstructor, this.delegate, this.annotationSet, nullable);
	}

	@Override
	public k0_2 L0_2(Annotations annotations) {
		return new CapturedType(this.captureKind, this.typeConstructor, this.delegate, annotations, this.nullable);
	}

	@Override
	public Annotations getAnnotations() {
		return this.annotationSet;
	}

	/**
	 * Member lookup is not meant for this type, as the message passed here states.
	 */
	@Override
	public TypeScope j() {
		return kotlin.reflect.jvm.internal.impl.types.u_2.c("No member resolution should be done on captured type!", true);
	}
}
