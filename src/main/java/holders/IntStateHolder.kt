package holders

/** Holds one int state, starting from the value given (DeferredProvider case 9 starts it at 0). */
class IntStateHolder(var value: Int)
