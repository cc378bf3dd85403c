/*
 * Stores the latest Throwable it receives in errorRef, replacing any earlier one.
 */
package app.dispatch5

import kotlin.jvm.internal.Ref

class ThrowableCapture(val errorRef: Ref.ObjectRef<Throwable?>) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        errorRef.element = it
    }
}
