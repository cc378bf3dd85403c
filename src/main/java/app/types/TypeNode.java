/*
 * Immutable link pairing a type with the next node in a chain.
 */
package app.types;

import kotlin.reflect.jvm.internal.impl.types.KotlinType;

public final class TypeNode {
	public final KotlinType type;
	public final TypeNode next;

	public TypeNode(KotlinType type, TypeNode next) {
		this.type = type;
		this.next = next;
	}
}
