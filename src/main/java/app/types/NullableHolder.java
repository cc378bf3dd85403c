/*
 * Generic holder whose final value field is fixed at null.
 */
package app.types;

public final class NullableHolder<T> {
	public final T value = null;
}
