/*
 * Hooks that type operations call: begin and end bracket a piece of work, approximate rewrites a
 * type, getSupertypes lists a class's supertypes and onRecursion signals recursion.
 * CapturedType.F0 and SimpleTypeContext pass an instance of this class through.
 */
package app.types;

import java.util.Collection;

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;

import kotlin.reflect.jvm.internal.impl.types.KotlinType;

public abstract class TypeMapping {
	public abstract void begin();

	public abstract void end();

	public abstract KotlinType approximate(KotlinType type);

	public abstract Collection<KotlinType> getSupertypes(ClassDescriptor classifier);

	public abstract void onRecursion();

	/**
	 * Returns types unchanged, reads supertypes straight from the class's type constructor and
	 * ignores the bracket and recursion calls.
	 */
	public static final class NoOpTypeMapping extends TypeMapping {
		public static final NoOpTypeMapping instance;

		static {
			instance = new NoOpTypeMapping();
		}

		@Override
		public void begin() {
		}

		@Override
		public void end() {
		}

		@Override
		public KotlinType approximate(KotlinType type) {
			return type;
		}

		@Override
		public Collection<KotlinType> getSupertypes(ClassDescriptor classifier) {
			Collection<KotlinType> supertypes = classifier.getTypeConstructor().getSupertypes();
			return supertypes;
		}

		@Override
		public void onRecursion() {
		}
	}

}
