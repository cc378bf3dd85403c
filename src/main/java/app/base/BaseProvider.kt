package app.base

/**
 * Base of static service holders such as ChatApiHolder; the base adds nothing its subclasses use.
 */
abstract class BaseProvider
