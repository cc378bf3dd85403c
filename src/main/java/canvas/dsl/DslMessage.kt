package canvas.dsl

/**
 * A direct message from a template action (or the JS side) to the component with the given tag,
 * or with the given node id: name says what it is, body carries its values.
 */
class DslMessage(val tag: String, val name: String, val body: Map<*, *>?, val nid: String = "")
