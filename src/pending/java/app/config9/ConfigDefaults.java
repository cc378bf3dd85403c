package app.config9;

import logging.LogLevel;

public final class ConfigDefaults {
  /**
   * Final, so this level is fixed once the class loads.
   */
  public static final LogLevel defaultLevel = LogLevel.NONE;

}
