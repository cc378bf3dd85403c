package config

/**
 * Holds a screen's current mode, a plain Int code the screen gives it at creation and may change
 * later.
 */
class ModeHolder(@JvmField var mode: Int)
