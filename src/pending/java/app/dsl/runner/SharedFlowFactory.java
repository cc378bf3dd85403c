package app.dsl.runner;

import app.discover.AudioPlayer;
import app.proto.BubbleController;
import app.proto.DslComponentData;
import app.proto.Visibility;

import channels.BufferOverflow;

import kotlin.collections.CollectionsKt;

import com.dorbevo.sigma.trail.bean.response.TrackPoint;
import com.dorbevo.sigma.trail.bean.response.TrackPointSection;
import com.lorvodex.redmap.basepoimap.sport.track.model.RedMapPoint;

import descriptors.CompositeExperimentalOptions;
import descriptors.DescriptorVisibility;
import descriptors.Modality;
import descriptors.Visibilities;

import deserialization.WhenMappings;

import flow.Cache;

import io.sentry.SentryDate;
import io.sentry.SentryDateProvider;
import io.sentry.n3_2;

import taskstate.TaskState;

import tuples.Pair;

import java.util.ArrayList;
import java.util.List;

public final class SharedFlowFactory implements AudioPlayer, SentryDateProvider {
    public static final TaskState NO_VALUE = new TaskState("NO_VALUE", 4);

    /**
     * Checks in order: replay, then extraBufferCapacity must be non-negative; any overflow
     * strategy other than SUSPEND needs some buffer.
     */
    public static final Cache createSharedFlow(int replay, int extraBufferCapacity, BufferOverflow bufferOverflow) {
        int bufferCapacity;
        if (replay >= 0) {
            if (extraBufferCapacity >= 0) {
                // With zero replay and zero extra capacity only SUSPEND is accepted; otherwise an
                // IllegalArgumentException is thrown.
                if (replay > 0 || extraBufferCapacity > 0 || bufferOverflow == BufferOverflow.SUSPEND) {
                    int bufferCapacity2 = replay + extraBufferCapacity;
                    // Guard against integer overflow of the combined capacity
                    if (bufferCapacity2 < 0) {
                        // Example: replay Integer.MAX_VALUE and extra 1 wrap to a negative sum,
                        // which is clamped to Integer.MAX_VALUE.
                        bufferCapacity = Integer.MAX_VALUE;
                    } else {
                        bufferCapacity = bufferCapacity2;
                    }
                    return new Cache<Object>(replay, bufferCapacity, bufferOverflow);
                }
                throw new IllegalArgumentException(("replay or extraBufferCapacity must be positive with non-default onBufferOverflow strategy " + bufferOverflow).toString());
            }
            throw new IllegalArgumentException(("extraBufferCapacity cannot be negative, but was " + extraBufferCapacity).toString());
        }
        throw new IllegalArgumentException(("replay cannot be negative, but was " + replay).toString());
    }

    /**
     * Bit 2 of mask resets the capacity to 0, bit 4 resets the overflow to SUSPEND; replay is
     * always 0, so the defaults give zero capacity with SUSPEND.
     */
    public static Cache createSharedFlowDefault(int i, BufferOverflow bufferOverflow, int mask) {
        if ((mask & 2) != 0) {
            i = 0;
        }
        if ((mask & 4) != 0) {
            bufferOverflow = BufferOverflow.SUSPEND;
        }
        return createSharedFlow(0, i, bufferOverflow);
    }

    /**
     * Turns each section into a Pair of its section number and a new list of map points, keeping
     * input order.
     */
    public static List toMapPointSections(List sections) {
        Iterable<TrackPointSection> sectionIterable = sections;
        ArrayList result = new ArrayList(CollectionsKt.collectionSizeOrDefault(sectionIterable, 10));
        for (TrackPointSection trackPointSection : sectionIterable) {
            int section = trackPointSection.getSection();
            Iterable<TrackPoint> iterable = trackPointSection.getPoints();
            ArrayList mapPoints = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
            for (TrackPoint trackPoint : iterable) {
                mapPoints.add(new RedMapPoint(trackPoint.getLatitude(), trackPoint.getLongitude(), trackPoint.getLocatetime(), 0.0d, 8, (kotlin.jvm.internal.DefaultConstructorMarker) null));
            }
            ArrayList copiedPoints = new ArrayList();
            CollectionsKt.toCollection(mapPoints, copiedPoints);
            result.add(new Pair(Integer.valueOf(section), copiedPoints));
        }
        return result;
    }

    /**
     * Null and unmapped values fall back to DECLARATION.
     */
    public static CompositeExperimentalOptions.MemberKind toMemberKind(BubbleController bubbleController) {
        if (bubbleController == null) {
            return CompositeExperimentalOptions.MemberKind.DECLARATION;
        }
        switch (WhenMappings.$EnumSwitchMapping$2[bubbleController.ordinal()]) {
            case 1:
                return CompositeExperimentalOptions.MemberKind.DECLARATION;
            case 2:
                return CompositeExperimentalOptions.MemberKind.FAKE_OVERRIDE;
            case 3:
                return CompositeExperimentalOptions.MemberKind.DELEGATION;
            case 4:
                return CompositeExperimentalOptions.MemberKind.SYNTHESIZED;
            default:
                return CompositeExperimentalOptions.MemberKind.DECLARATION;
        }
    }

    /**
     * Null and unmapped values fall back to FINAL.
     */
    public static Modality toModality(DslComponentData dslComponentData) {
        if (dslComponentData == null) {
            return Modality.FINAL;
        }
        switch (WhenMappings.$EnumSwitchMapping$1[dslComponentData.ordinal()]) {
            case 1:
                return Modality.FINAL;
            case 2:
                return Modality.OPEN;
            case 3:
                return Modality.ABSTRACT;
            case 4:
                return Modality.SEALED;
            default:
                return Modality.FINAL;
        }
    }

    /**
     * Null and unmapped values fall back to PRIVATE, not to INTERNAL, which the first case
     * returns.
     */
    public static DescriptorVisibility toVisibility(Visibility visibility) {
        if (visibility == null) {
            return Visibilities.PRIVATE;
        }
        switch (WhenMappings.$EnumSwitchMapping$0[visibility.ordinal()]) {
            case 1:
                return Visibilities.INTERNAL;
            case 2:
                return Visibilities.PRIVATE;
            case 3:
                return Visibilities.PRIVATE_TO_THIS;
            case 4:
                return Visibilities.PROTECTED;
            case 5:
                return Visibilities.PUBLIC;
            case 6:
                return Visibilities.LOCAL;
            default:
                return Visibilities.PRIVATE;
        }
    }

    @Override
    public SentryDate now() {
        return new n3_2();
    }

}
