/*
 * Supplies defaultInstance, the same SimpleTypeContext that DefaultHolder holds, and a contract
 * for comparing two type constructors.
 */
package app.types;

import kotlin.reflect.jvm.internal.impl.types.r0;

public interface TypeCheckerProvider {
	public static final SimpleTypeContext defaultInstance = createDefaultInstance();

	static SimpleTypeContext createDefaultInstance() {
		TypeCheckerContextProvider.companion.getClass();
		return TypeCheckerContextProvider.DefaultHolder.defaultContext;
	}

	interface TypeConstructorEquality {
		boolean areEqual(r0 first, r0 second);
	}

}
