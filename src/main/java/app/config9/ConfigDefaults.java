/*
 * Holds the default fallback level, which is FallbackMode.NONE.
 */
package app.config9;

import app.flags.FallbackMode;

public final class ConfigDefaults {
  public static final FallbackMode defaultLevel = FallbackMode.NONE;

}
