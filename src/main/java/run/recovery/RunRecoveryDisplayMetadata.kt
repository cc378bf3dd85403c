/*
 * Optional display fields for a recovered run, defaulting to empty or null.
 */
package run.recovery

import com.dorbevo.sigma.route.bean.JalveNorMapData

data class RunRecoveryDisplayMetadata(
    val noteTitle: String = "",
    val jalveNorId: String? = null,
    val jalveNorMap: JalveNorMapData? = null,
)
