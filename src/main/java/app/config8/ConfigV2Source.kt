package app.config8

/**
 * A listener for realtime config updates, as ConfigStore keeps them; no member is called yet.
 */
interface ConfigV2Source
