package renderer

/** A problem the disk manager reports to its host callback, described by [message]. */
class RendererContext(val message: String) {
    override fun toString(): String = message
}
