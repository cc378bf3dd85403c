package com.lorvodex.library.videoedit.callback

/**
 * Told by the native compiler (through RECompiler) of a compile's progress, its end, failure or
 * cancel, and the time it took.
 */
interface IXavCompileListener {
    fun notifyCompileProgress(progress: Float)

    fun notifyCompileFinished(result: Int, handle: Int, outputFile: String?, backupFile: String?)

    fun notifyCompileFailed(handle: Int, inputFile: String?)

    fun notifyCompileCancel(handle: Int, inputFile: String?)

    fun notifyCompileElapsedTime(time: Float)
}
