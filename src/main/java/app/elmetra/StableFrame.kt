/*
 * Groups the nodes from one scan with its scanTime and elapsedScanTime values.
 */
package app.elmetra

data class StableFrame(
    val nodes: List<ElmeTraNode>,
    val scanTime: Long,
    val elapsedScanTime: Long
)
