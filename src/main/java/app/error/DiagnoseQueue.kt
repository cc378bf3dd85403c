package app.error

/**
 * What a background diagnosis task is handed when SafeInvoker runs it.
 */
class DiagnoseQueue<T>
