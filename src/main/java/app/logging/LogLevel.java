/*
 * Defines four log levels with no fields, declared DEBUG, INFO, WARN, ERROR, giving ordinals 0 to
 * 3.
 */
package app.logging;

/**
 * 定义日志级别的枚举类。
 */
public enum LogLevel {
    DEBUG(),
    INFO(),
    WARN(),
    ERROR()
}
