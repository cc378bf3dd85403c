package app.types;

import kotlin.reflect.jvm.internal.impl.types.c0_2;

/**
 * Immutable link: each node holds a type and the node it points to.
 */
public final class TypeNode {
	public final c0_2 type;
	public final TypeNode next;

	public TypeNode(c0_2 type, TypeNode next) {
		this.type = type;
		this.next = next;
	}
}
