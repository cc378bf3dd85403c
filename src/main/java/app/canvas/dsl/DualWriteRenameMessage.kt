/*
 * Builds the dual-write rename log text ending with path.
 */
package app.canvas.dsl

class DualWriteRenameMessage(private val path: String) : Function0<String> {

    override fun invoke(): String {
        return "dualWrite step1: renameTo success (O1) -> " + path
    }

}
