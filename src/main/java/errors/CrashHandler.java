package errors;

/**
 * The crash reporter that CrashReporter holds; while one is set, a reported throwable stops there
 * instead of reaching the thread's uncaught exception handler. No file calls a member on it.
 */
public final class CrashHandler {
}
