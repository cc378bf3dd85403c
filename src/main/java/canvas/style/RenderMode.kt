/*
 * Maps a mode string to one of two render modes; only the native drawing mode has a root node key.
 */
package canvas.style

enum class RenderMode(val type: String) {
    DEFUALT(""),
    XY_DRAW_NATIVE("xy_draw_native");

    fun getRootNodeKey(): String? {
        return if (this == XY_DRAW_NATIVE) {
            "root_node"
        } else {
            null
        }
    }

    companion object {
        @JvmStatic
        fun read(value: String): RenderMode {
            // Requires an exact match, so an empty, misspelled or differently cased string gives
            // DEFUALT.
            return if (value == XY_DRAW_NATIVE.type) XY_DRAW_NATIVE else DEFUALT
        }
    }
}
