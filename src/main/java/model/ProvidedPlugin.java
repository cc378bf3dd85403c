package model;

/**
 * A plugin that a Provider2 supplies to the chat engine.
 */
public interface ProvidedPlugin extends chat.plugin.Plugin {
}
