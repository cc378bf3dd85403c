package lang.typing;

/**
 * Marker for a list of TypeArgument, as TypeArgList is. Declares no members of its own.
 */
public interface TypeArgCollection {
}
