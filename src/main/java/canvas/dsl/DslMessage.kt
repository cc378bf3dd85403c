package canvas.dsl

/**
 * A direct message from a template action to the component with the given tag: name says what it
 * is, body carries its values.
 */
class DslMessage(val tag: String, val name: String, val body: Map<*, *>?)
