package shareroute

/** The share module's entry that the start-up registers; [kind] is the case it was made for. */
class ShareRoute(val kind: Int)
