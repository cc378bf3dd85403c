package model;

/**
 * A plugin that a PluginProvider supplies to the chat engine.
 */
public interface ProvidedPlugin extends chat.plugin.Plugin {
}
