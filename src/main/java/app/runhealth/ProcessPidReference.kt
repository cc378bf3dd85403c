/*
 * Exposes Process.myPid() as a zero-argument function object; invoke returns the calling process
 * id, and INSTANCE is one shared copy.
 */
package app.runhealth

import android.os.Process
import kotlin.jvm.internal.FunctionReferenceImpl

internal class ProcessPidReference :
    FunctionReferenceImpl(0, Process::class.java, "myPid", "myPid()I", 0),
    Function0<Any?> {
    override fun invoke(): Any? = Process.myPid()

    companion object {
        @JvmField
        val INSTANCE = ProcessPidReference()
    }
}
