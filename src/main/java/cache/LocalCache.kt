package cache

/** The object DeferredProvider case 21 creates; no caller reads a member of it. */
class LocalCache
