/*
 * Sends an uncaught coroutine exception to each platform exception handler and then to the current
 * thread's uncaught-exception handler, and turns a NameResolver index into a ClassId or a Name.
 */
package app.probe

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.internal.DiagnosticCoroutineContextException
import kotlinx.coroutines.internal.ExceptionSuccessfullyProcessed
import kotlinx.coroutines.internal.platformExceptionHandlers
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.NameResolver
import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.name.Name

/**
 * Library code that the build's minifier merged into [ProbeRunner]'s companion, moved here so
 * that class compiles: kotlinx.coroutines' handleUncaughtCoroutineException and kotlin-reflect's
 * NameResolver getClassId/getName helpers. No file of the project calls them.
 */
object ProbeRunnerLibraryCopies {
    @JvmStatic
    fun handleCoroutineException(context: CoroutineContext, e1: Throwable) {
        // A handler that throws ExceptionSuccessfullyProcessed ends the method at once, so the
        // thread's handler never sees the exception.
        for (handler in platformExceptionHandlers) {
            try {
                handler.handleException(context, e1)
            } catch (thr: Throwable) {
                if (thr !is ExceptionSuccessfullyProcessed) {
                    val wrapped: Throwable
                    // Any other failure is reported to the thread now and the loop moves on; a
                    // handler that rethrew e1 itself passes it on unwrapped, and otherwise e1
                    // rides along as suppressed.
                    if (e1 === thr) {
                        wrapped = e1
                    } else {
                        wrapped = RuntimeException("Exception while trying to handle coroutine exception", thr)
                        wrapped.addSuppressed(e1)
                    }

                    val thread: Thread = Thread.currentThread()
                    thread.getUncaughtExceptionHandler().uncaughtException(thread, wrapped)
                    continue
                }

                return
            }
        }

        // A failure here is ignored so that the report below still goes out.
        try {
            e1.addSuppressed(DiagnosticCoroutineContextException(context))
        } catch (ignored: Throwable) {
        }

        val currentThread: Thread = Thread.currentThread()
        currentThread.getUncaughtExceptionHandler().uncaughtException(currentThread, e1)
    }

    @JvmStatic
    fun getClassId(nameResolver: NameResolver, index: Int): ClassId {
        // Both lookups use the same index: one for the qualified name, one for whether the class
        // is local.
        return ClassId.fromString(nameResolver.getQualifiedClassName(index), nameResolver.isLocalClassName(index))
    }

    @JvmStatic
    fun getName(nameResolver: NameResolver, index: Int): Name {
        return Name.guessByFirstCharacter(nameResolver.getString(index))
    }
}
