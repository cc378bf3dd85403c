/*
 * Plans the recovery upload for one client session. It checks that the local durable points and
 * the server's batch evidence agree, then packs the local points the server has not yet covered
 * into tail packs with stable batch ids. Local points are sorted by generation and then sequence,
 * and must be unique both by that identity and by upload evidence. Server batches must rise
 * strictly in id, be non-empty and hold one section each, and their points must match the local
 * list position by position. The plan holds both counts, the next live batch id and the packs.
 */
package run.recovery.upload;

import com.lorvodex.v8runtime.utils.MiscUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import java.util.Collections;
import run.recovery.store.RunAcceptedPoint;

public final class UploadBatchPlanner {
    /**
     * Passed to chunkTrackSegments as the pack size.
     */
    public final int batchSize = 400;
    
    public final RunRecoveryUploadPlan buildUploadBatches(
            final int stableBatchSeed, 
            List<RunAcceptedPoint> localPoints, 
            final List<RunServerBatchEvidence> serverBatches, 
            final long liveBatchHighWater) {
        // Accepts seeds from 1 to 147483647. After the 1000000000 offset is added, the largest
        // seed gives 1147483647, which leaves room below the Int limit of 2147483648.
        if ((1 <= stableBatchSeed && stableBatchSeed < 147483648 ? 1:0) == 0) {
            throw new IllegalArgumentException("stableBatchSeed lacks live and recovery namespace headroom".toString());
        }
        final int TSM_RECOVERY_BATCH_CAPACITY = 1000000000;
        // Keeps the point count below the 1000000000 width reserved for recovery ids above the
        // seed.
        if ((localPoints.size() < TSM_RECOVERY_BATCH_CAPACITY ? 1 : 0) == 0) {
            throw new IllegalArgumentException("durable local facts exceed the recovery batch namespace capacity".toString());
        }
        Iterable<RunAcceptedPoint> localIterable = (Iterable<RunAcceptedPoint>) localPoints;
        Collection<String> sessionIds = new ArrayList<String>(CollectionsKt.collectionSizeOrDefault(localIterable, 10));
        for (final RunAcceptedPoint point : localIterable) {
            sessionIds.add(point.getClientSessionId());
        }
        // An empty list gives no ids and passes. Points from two different sessions fail.
        if ((CollectionsKt.toSet(sessionIds).size() <= 1 ? 1 : 0) == 0) {
            throw new IllegalArgumentException("localPoints must belong to one client session".toString());
        }
        final List<RunAcceptedPoint> durablePoints = CollectionsKt.sortedWith(localIterable, new SequenceTieBreakComparator<RunAcceptedPoint>(new GenerationComparator<RunAcceptedPoint>()));
        final Set<Pair<Long, Long>> seenIdentities = new HashSet<Pair<Long, Long>>();
        final List<RunAcceptedPoint> distinctPoints = new ArrayList<RunAcceptedPoint>();
        for (final RunAcceptedPoint point : durablePoints) {
            final Long generation = point.getSourceGeneration();
            final Long sequence = point.getSequence();
            // Pair equality compares both members, so a repeated generation and sequence is not
            // added.
            if (seenIdentities.add(new Pair<Long, Long>(generation, sequence))) {
                distinctPoints.add(point);
            }
        }
        // A single repeat makes distinctPoints shorter, and the whole call fails instead of
        // dropping the repeat.
        if ((distinctPoints.size() == durablePoints.size() ? 1 : 0) == 0) {
            throw new IllegalArgumentException("localPoints contain duplicate generation and sequence identity".toString());
        }
        final Collection<RunServerPointEvidence> localEvidence = new ArrayList<RunServerPointEvidence>(CollectionsKt.collectionSizeOrDefault(durablePoints, 10));
        for (final RunAcceptedPoint point : durablePoints) {
            localEvidence.add(new RunServerPointEvidence(
                    point.getSectionId(), 
                    point.getPayload().getLocationTimeMillis(), 
                    Double.doubleToLongBits(point.getPayload().getLatitude()), 
                    Double.doubleToLongBits(point.getPayload().getLongitude())));
        }
        // Two points with the same section, time and coordinate bits could not be told apart in
        // server evidence, so the call rejects them.
        if ((CollectionsKt.toSet(localEvidence).size() == durablePoints.size() ? 1 : 0) == 0) {
            throw new IllegalArgumentException("localPoints contain ambiguous duplicate upload identity".toString());
        }
        int previousBatchId = 0;
        final Set<Pair<Integer, Long>> serverBatchIdentities = new LinkedHashSet<Pair<Integer, Long>>();
        for (final RunServerBatchEvidence batch : serverBatches) {
            // previousBatchId starts at 0, so ids must be positive and strictly rising. For
            // example, 1, 3, 4 passes, while 1, 1 or 3, 2 fails.
            if ((previousBatchId < batch.getBatchId() ? 1 : 0) == 0) {
                throw new IllegalArgumentException("server batches must be strictly ordered".toString());
            }
            if ((batch.getSectionId() > 0L ? 1 : 0) == 0) {
                throw new IllegalArgumentException("server batch section must be positive".toString());
            }
            if ((!batch.getPoints().isEmpty() ? 1 : 0) == 0) {
                throw new IllegalArgumentException("server batch coverage must not contain empty batches".toString());
            }
            previousBatchId = batch.getBatchId();
            if (serverBatchIdentities.add(new Pair<Integer, Long>(batch.getBatchId(), batch.getSectionId()))) {
                continue;
            }
            throw new IllegalArgumentException("duplicate server batch identity".toString());
        }
        final List<RunServerPointEvidence> serverPoints = new ArrayList<RunServerPointEvidence>();
        for (final RunServerBatchEvidence batch : serverBatches) {
            final Iterable batchPoints = batch.getPoints();
            boolean all;
            // An empty list counts as matching. The checks above have already rejected empty
            // batches.
            if (batchPoints instanceof Collection && ((Collection)batchPoints).isEmpty()) {
                all = true;
            }
            else {
                all = true;
                for (final Object element : batchPoints) {
                    if (((RunServerPointEvidence)element).sectionId != batch.getSectionId()) {
                        all = false;
                        break;
                    }
                }
            }
            if ((all ? 1 : 0) != 0) {
                // Points are appended in batch order, so serverPoints follows ascending batch id.
                CollectionsKt.addAll(serverPoints, batchPoints);
            }
            else {
                throw new IllegalArgumentException("server point section differs from batch".toString());
            }
        }
        int serverCount = serverPoints.size();
        // The server may not hold more points than exist locally. Equal counts leave no tail.
        if ((serverCount <= durablePoints.size() ? 1 : 0) == 0) {
            throw new IllegalArgumentException("server coverage is longer than durable local facts".toString());
        }
        if ((CollectionsKt.toSet(serverPoints).size() == serverPoints.size() ? 1 : 0) == 0) {
            throw new IllegalArgumentException("server coverage contains duplicate upload identity".toString());
        }
        // Server point i must equal local point i in section and coordinate bits; location time is
        // not compared here. Example: with 3 server points, local points 0 to 2 must match, and
        // the points from index 3 onward form the tail.
        for (int index = 0; index < serverPoints.size(); index++) {
            final RunServerPointEvidence server = serverPoints.get(index);
            final RunAcceptedPoint durable = durablePoints.get(index);
            if ((server.sectionId == durable.getSectionId() && server.latitudeBits == Double.doubleToLongBits(durable.getPayload().getLatitude()) && server.longitudeBits == Double.doubleToLongBits(durable.getPayload().getLongitude()) ? 1 : 0) != 0) {
                continue;
            }
            throw new IllegalArgumentException("server coverage is not an ordered durable local coordinate prefix".toString());
        }
        // Computed before packing, so a bad high water fails even when there is no tail.
        final int nextLiveBatchId = UploadBatchPlanner.BatchIdentityCalculator.nextBatchIdentity(
                stableBatchSeed, 
                durablePoints.size(), 
                liveBatchHighWater);
        // Receives the covered count, the pack size and the full sorted list. Each element is cast
        // to DeterministicRecoveryChunk below.
        final List packs = MiscUtils.chunkTrackSegments(serverPoints.size(), this.batchSize, durablePoints);
        // With no packs, the plan still carries both counts and the next live id.
        if ((packs.isEmpty())) {
            return new RunRecoveryUploadPlan(
                    durablePoints.size(), 
                    serverPoints.size(), 
                    nextLiveBatchId,
                    Collections.emptyList());
        }
        final List<RunRecoveryTailPack> tailPacks = new ArrayList<RunRecoveryTailPack>(CollectionsKt.collectionSizeOrDefault(packs, 10));
        for (final Object element : packs) {
            final DeterministicRecoveryChunk chunk = (DeterministicRecoveryChunk) element;
            // The id comes from the chunk's start index in the sorted list, so the same seed and
            // points give the same ids on every plan.
            final long chunkIndex = chunk.getAbsoluteStartIndex();
            // Recovery batch identities start 1000000000 above the seed.
            final long stableBatchId = stableBatchSeed + (1000000000L + chunkIndex);
            // Example: seed 5 and a chunk starting at index 400 give 5 + 1000000000 + 400 =
            // 1000000405, which is in range. This check keeps the int cast below exact.
            if ((1L <= stableBatchId && stableBatchId < 2147483648L ? 1 : 0) == 0) {
                throw new IllegalArgumentException("stable batch identity exceeds Int range".toString());
            }
            tailPacks.add(new RunRecoveryTailPack((int) stableBatchId, chunkIndex, chunk.getSectionId(), chunk.getPoints()));
        }
        return new RunRecoveryUploadPlan(
                    durablePoints.size(), 
                    serverPoints.size(), 
                    nextLiveBatchId,
                    tailPacks);
    }

    public static final class BatchIdentityCalculator {
        /**
         * Returns the larger of the end of the recovery namespace and the high water plus one,
         * as long as it fits the positive Int range.
         */
        public static int nextBatchIdentity(int batchSeed, int durableCount, long highWater) {
            // Zero is allowed and gives 1 as its successor.
            if ((highWater >= 0 ? 1:0) == 0) {
                throw new IllegalArgumentException("GPS batch high water must be non-negative".toString());
            }
            // This is one past the last recovery id, computed in long. Example: seed 7 and 500
            // points give 1000000507.
            final long nextSequence = batchSeed + 1000000000L + durableCount;
            long nextHighWater;
            try {
                // addExact throws rather than wrapping at Long.MAX_VALUE. That case is rethrown as
                // IllegalArgumentException with the cause attached.
                nextHighWater = Math.addExact(highWater, 1L);
            }
            catch (final ArithmeticException ex) {
                throw new IllegalArgumentException("GPS batch high water exceeds Long range", ex);
            }
            // Example: seed 7, 500 points and high water 1200000000 give max(1000000507,
            // 1200000001) = 1200000001. With high water 10, the result is 1000000507.
            final long candidate = Math.max(nextSequence, nextHighWater);
            if ((1L <= candidate && candidate < 2147483648L ? 1 : 0) == 0) {
                throw new IllegalArgumentException("next live batch identity exceeds Int range".toString());
            }
            return (int)candidate;
        }
    }
}
