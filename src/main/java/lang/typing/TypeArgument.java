/*
 * Marker type for the elements stored in TypeArgList; it declares no members.
 */
package lang.typing;

public interface TypeArgument {
}
