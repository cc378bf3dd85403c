package al

/**
 * Base of the foundation's v2 Presenter, which passes null as its source. Holds the source it is given.
 */
open class ImageSource(val source: Any?)
