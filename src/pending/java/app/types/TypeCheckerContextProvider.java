/*
 * Contract exposing a TypeMapping and a TypeSystemContext. DefaultHolder builds one shared
 * SimpleTypeContext with the no-op mapping when it is first loaded, and companion points at that
 * holder.
 */
package app.types;

import app.typecheck.TypeSystemContext;

public interface TypeCheckerContextProvider extends TypeCheckerProvider {
	public static final DefaultHolder companion = DefaultHolder.instance;

	public static final class DefaultHolder {
		public static final DefaultHolder instance;
		public static final SimpleTypeContext defaultContext;

		static {
			instance = new DefaultHolder();
			defaultContext = new SimpleTypeContext(TypeMapping.NoOpTypeMapping.instance);
		}

	}

	public abstract TypeMapping getTypeMapping();

	public abstract TypeSystemContext getTypeSystemContext();
}
