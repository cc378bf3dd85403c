/*
 * Supplies a ProvidedPlugin through its single getPlugin method.
 */
package chat.plugin;

import model.ProvidedPlugin;

public interface PluginProvider {
   ProvidedPlugin getPlugin();
}
