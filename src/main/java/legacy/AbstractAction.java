/*
 * Abstract base that implements LegacyAction, leaving perform to subclasses.
 */
package legacy;

public abstract class AbstractAction implements LegacyAction {
}
