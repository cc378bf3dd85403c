package chat.plugin;

/**
 * A plugin of the chat engine; DefaultPlugin is the one each Engine creates.
 */
public interface Plugin {
}
