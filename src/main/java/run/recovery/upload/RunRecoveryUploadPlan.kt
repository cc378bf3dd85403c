/*
 * Holds a plan for uploading a run's recovered tail and checks it against its source points.
 * validate sorts points by generation then sequence and requires one client session, unique keys
 * and unique position evidence. It then rebuilds chunks of at most 400 points starting at the
 * server prefix and requires each pack to match its chunk one to one. Any failed check throws
 * IllegalArgumentException.
 */
package run.recovery.upload

import com.lorvodex.v8runtime.utils.MiscUtils
import run.recovery.store.RunAcceptedPoint

data class RunRecoveryUploadPlan(
    val localFactCount: Int,
    val serverPrefixCount: Int,
    val nextLiveBatchId: Int,
    val packs: List<RunRecoveryTailPack>,
) {
    fun validate(
        sourceGeneration: Int,
        randomSeed: Long,
        sourcePoints: List<RunAcceptedPoint>,
    ) {
        require(sourceGeneration in 1 until 147_483_648)
        require(sourcePoints.size < 1_000_000_000)
        val ordered = sourcePoints.sortedWith(
            compareBy<RunAcceptedPoint> { it.sourceGeneration }.thenBy { it.sequence },
        )
        require(ordered.map { it.clientSessionId }.distinct().size <= 1)
        require(ordered.distinctBy { it.sourceGeneration to it.sequence }.size == ordered.size)
        // Points count as duplicates when section, time and exact coordinate bits all match;
        // toBits compares doubles bitwise.
        require(ordered.map { point ->
            RunServerPointEvidence(
                point.sectionId,
                point.payload.locationTimeMillis,
                point.payload.latitude.toBits(),
                point.payload.longitude.toBits(),
            )
        }.distinct().size == ordered.size)

        require(localFactCount == ordered.size)
        require(serverPrefixCount in 0..localFactCount)
        require(
            nextLiveBatchId ==
                UploadBatchPlanner.BatchIdentityCalculator.nextBatchIdentity(sourceGeneration, localFactCount, randomSeed),
        )
        require(packs.map { it.chunkOrdinal }.distinct().size == packs.size)
        require(packs.map { it.batchId }.distinct().size == packs.size)
        // Strictly rising ordinals and batch ids also imply the two distinct checks above.
        require(packs.zipWithNext().all { (left, right) ->
            left.chunkOrdinal < right.chunkOrdinal && left.batchId < right.batchId
        })

        val chunks = MiscUtils.chunkTrackSegments(serverPrefixCount, 400, ordered)
        require(packs.size == chunks.size)
        packs.zip(chunks).forEach { (pack, chunk) ->
            require(pack.chunkOrdinal == chunk.absoluteStartIndex)
            // Batch ids are derived from the generation plus the chunk's absolute start index.
            require(pack.batchId.toLong() == sourceGeneration.toLong() + 1_000_000_000 + chunk.absoluteStartIndex)
            require(pack.sectionId == chunk.sectionId)
            require(pack.points == chunk.points)
            require(pack.points.size <= 400)
        }
    }

    /**
     * Returns a copy with new packs and does not revalidate them.
     */
    fun withPacks(packs: List<RunRecoveryTailPack>): RunRecoveryUploadPlan = copy(packs = packs)
}
