package holders

/** The object DeferredProvider case 6 creates; no caller reads a member of it. */
class ViewStateHolder
