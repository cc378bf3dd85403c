/*
 * Singleton supplying the fixed dual-write step 1 line about deleting an existing directory.
 */
package app.canvas.dsl

object DualWriteStep1Log : () -> Any {
    override fun invoke(): Any = "dualWrite step1: pathWithoutVersion exists, deleting old dir"
}
