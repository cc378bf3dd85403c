/*
 * Plugin with no members of its own; each Engine creates one.
 */
package chat.plugin;

public final class DefaultPlugin implements Plugin {
}
