/*
 * Holds one fixed logging fallback level, set to FallbackMode.NONE.
 */
package app.diag;

import app.flags.FallbackMode;

/** 错误日志配置 */
public final class LogConfig {
    
    public static final FallbackMode level = FallbackMode.NONE;
}
