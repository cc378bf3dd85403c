package probe

import com.google.gson.JsonObject

/** The jobs of a probe request, one probe each, and its options (e.g. "auto_analysis_ctrl"). */
class ProbeContent(
    val jobs: List<JobsBean>? = null,
    val options: JsonObject? = null
)
