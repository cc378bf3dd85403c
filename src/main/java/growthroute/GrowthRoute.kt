package growthroute

/** The growth module's entry that the start-up registers; [kind] is the case it was made for. */
class GrowthRoute(val kind: Int)
