package viewmodel

/**
 * Base of the school pages' API holders (SchoolViewModel and its siblings); each holds its own
 * lazily made service and the base adds nothing its subclasses use.
 */
abstract class BaseViewModel
