package config

/** Holds the mode a screen was opened in, given when it is created. */
class ModeHolder(val mode: Int)
