package hooks

/** The capa module's hook that the start-up registers; [kind] is the case it was made for. */
class SharedHook(val kind: Int)
