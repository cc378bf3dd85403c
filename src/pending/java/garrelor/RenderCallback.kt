package garrelor

/**
 * Told, for each node whose view the canvas tree renderer creates, the name of the render config
 * it belongs to.
 */
interface RenderCallback {
    fun onNodeName(name: String)
}
