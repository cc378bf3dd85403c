package app.types;

import java.util.Collection;

import j90.ClassSymbol;

import kotlin.reflect.jvm.internal.impl.types.c0_2;

public abstract class TypeMapping {
	public abstract void begin();

	public abstract void end();

	public abstract c0_2 approximate(c0_2 type);

	public abstract Collection<c0_2> getSupertypes(ClassSymbol classifier);

	public abstract void onRecursion();

	/**
	 * Identity mapping: the hooks do nothing, types pass through unchanged, and supertypes come
	 * straight from the classifier's constructor.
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
		public c0_2 approximate(c0_2 type) {
			return type;
		}

		@Override
		public Collection<c0_2> getSupertypes(ClassSymbol classifier) {
			Collection<c0_2> supertypes = classifier.getTypeConstructor().f();
			return supertypes;
		}

		@Override
		public void onRecursion() {
		}
	}

}
