package app.holder

/**
 * Base of the school calendar's lazily made repository holders; the base adds nothing its
 * subclasses use.
 */
abstract class BaseHolder
