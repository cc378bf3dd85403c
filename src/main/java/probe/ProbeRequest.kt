package probe

/**
 * A network-diagnosis request: where it comes from ([source], added to every probe's source) and
 * its [content], the jobs to probe and the analysis options.
 */
class ProbeRequest(
    val content: ProbeContent? = null,
    val source: String? = null
)
