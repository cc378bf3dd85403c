package callable;

/**
 * Marks a callable that is bound to its receiver, so callers pass only the value arguments.
 */
public interface AudioPlayer {
}
