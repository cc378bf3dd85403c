/*
 * Gathers unrelated helpers. It builds SharedFlowImpl instances after validating their arguments,
 * and converts track-point sections into map points keyed by section number. It maps Kotlin
 * metadata ProtoBuf enums to descriptor kinds, modalities and visibilities. It also implements two
 * interface callbacks: as a SentryDateProvider it supplies nanotime-based dates, and as a
 * NetworkConfig it makes sure the shared OkHttp client exists. The static methods keep no state
 * and can be called in any order.
 */
package app.dsl.runner;

import app.discover.NetworkConfig;
import app.response.OkHttpHolder;

import com.lorvodex.utils.XYUtilsCenter;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf;

import kotlinx.coroutines.channels.BufferOverflow;

import kotlin.collections.CollectionsKt;

import com.dorbevo.sigma.trail.bean.response.TrackPoint;
import com.dorbevo.sigma.trail.bean.response.TrackPointSection;
import com.lorvodex.redmap.basepoimap.sport.track.model.RedMapPoint;

import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.DescriptorVisibility;
import kotlin.reflect.jvm.internal.impl.descriptors.Modality;
import kotlin.reflect.jvm.internal.impl.descriptors.DescriptorVisibilities;

import kotlinx.coroutines.flow.SharedFlowImpl;

import io.sentry.SentryDate;
import io.sentry.SentryDateProvider;
import io.sentry.SentryNanotimeDate;

import taskstate.TaskState;

import kotlin.Pair;

import java.util.ArrayList;
import java.util.List;

public final class SharedFlowFactory implements SentryDateProvider, NetworkConfig {
    public static final TaskState NO_VALUE = new TaskState("NO_VALUE", 4);

    /**
     * Checks replay, then extraBufferCapacity, then the overflow strategy, and throws
     * IllegalArgumentException at the first bad one. A strategy other than SUSPEND needs some
     * buffer: replay 0 and extra 0 with DROP_OLDEST fails, while 0 and 0 with SUSPEND is allowed.
     * The capacity passed on is replay plus extra.
     */
    public static final SharedFlowImpl createSharedFlow(int replay, int extraBufferCapacity, BufferOverflow bufferOverflow) {
        int bufferCapacity;
        if (replay >= 0) {
            if (extraBufferCapacity >= 0) {
                if (replay > 0 || extraBufferCapacity > 0 || bufferOverflow == BufferOverflow.SUSPEND) {
                    int bufferCapacity2 = replay + extraBufferCapacity;
                    // Guard against integer overflow of the combined capacity
                    if (bufferCapacity2 < 0) {
                        // Example: replay 1 plus extra Integer.MAX_VALUE wraps to a negative sum,
                        // so the capacity becomes Integer.MAX_VALUE instead.
                        bufferCapacity = Integer.MAX_VALUE;
                    } else {
                        bufferCapacity = bufferCapacity2;
                    }
                    return new SharedFlowImpl<Object>(replay, bufferCapacity, bufferOverflow);
                }
                throw new IllegalArgumentException(("replay or extraBufferCapacity must be positive with non-default onBufferOverflow strategy " + bufferOverflow).toString());
            }
            throw new IllegalArgumentException(("extraBufferCapacity cannot be negative, but was " + extraBufferCapacity).toString());
        }
        throw new IllegalArgumentException(("replay cannot be negative, but was " + replay).toString());
    }

    /**
     * Default-argument variant in which replay is always 0. Mask bit 2 replaces the extra capacity
     * i with 0, and mask bit 4 replaces the strategy with SUSPEND. With mask 6, any inputs give an
     * unbuffered flow that suspends, which passes validation.
     */
    public static SharedFlowImpl createSharedFlowDefault(int i, BufferOverflow bufferOverflow, int mask) {
        if ((mask & 2) != 0) {
            i = 0;
        }
        if ((mask & 4) != 0) {
            bufferOverflow = BufferOverflow.SUSPEND;
        }
        return createSharedFlow(0, i, bufferOverflow);
    }

    /**
     * Turns each TrackPointSection into a Pair of its section number and a new list of
     * RedMapPoints built from latitude, longitude and locate time, with the fourth argument fixed
     * at 0.0. Output order follows input order. collectionSizeOrDefault presizes the lists, using
     * 10 when the source is not a Collection.
     */
    public static List toMapPointSections(List sections) {
        Iterable<TrackPointSection> sectionIterable = sections;
        ArrayList result = new ArrayList(CollectionsKt.collectionSizeOrDefault(sectionIterable, 10));
        for (TrackPointSection trackPointSection : sectionIterable) {
            int section = trackPointSection.getSection();
            Iterable<TrackPoint> iterable = trackPointSection.getPoints();
            ArrayList mapPoints = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
            for (TrackPoint trackPoint : iterable) {
                mapPoints.add(new RedMapPoint(trackPoint.getLatitude(), trackPoint.getLongitude(), trackPoint.getLocatetime(), 0.0d));
            }
            ArrayList copiedPoints = new ArrayList();
            CollectionsKt.toCollection(mapPoints, copiedPoints);
            result.add(new Pair(Integer.valueOf(section), copiedPoints));
        }
        return result;
    }

    /**
     * Null and unlisted values fall back to DECLARATION; the four listed kinds map to the
     * descriptor kind of the same name.
     */
    public static CallableMemberDescriptor.Kind toMemberKind(ProtoBuf.MemberKind bubbleController) {
        if (bubbleController == null) {
            return CallableMemberDescriptor.Kind.DECLARATION;
        }
        switch (bubbleController) {
            case DECLARATION:
                return CallableMemberDescriptor.Kind.DECLARATION;
            case FAKE_OVERRIDE:
                return CallableMemberDescriptor.Kind.FAKE_OVERRIDE;
            case DELEGATION:
                return CallableMemberDescriptor.Kind.DELEGATION;
            case SYNTHESIZED:
                return CallableMemberDescriptor.Kind.SYNTHESIZED;
            default:
                return CallableMemberDescriptor.Kind.DECLARATION;
        }
    }

    /**
     * Null and unlisted values fall back to FINAL; the other cases map by name.
     */
    public static Modality toModality(ProtoBuf.Modality dslComponentData) {
        if (dslComponentData == null) {
            return Modality.FINAL;
        }
        switch (dslComponentData) {
            case FINAL:
                return Modality.FINAL;
            case OPEN:
                return Modality.OPEN;
            case ABSTRACT:
                return Modality.ABSTRACT;
            case SEALED:
                return Modality.SEALED;
            default:
                return Modality.FINAL;
        }
    }

    /**
     * Null and unlisted values fall back to PRIVATE; the six named cases map one to one.
     */
    public static DescriptorVisibility toVisibility(ProtoBuf.Visibility visibility) {
        if (visibility == null) {
            return DescriptorVisibilities.PRIVATE;
        }
        switch (visibility) {
            case INTERNAL:
                return DescriptorVisibilities.INTERNAL;
            case PRIVATE:
                return DescriptorVisibilities.PRIVATE;
            case PRIVATE_TO_THIS:
                return DescriptorVisibilities.PRIVATE_TO_THIS;
            case PROTECTED:
                return DescriptorVisibilities.PROTECTED;
            case PUBLIC:
                return DescriptorVisibilities.PUBLIC;
            case LOCAL:
                return DescriptorVisibilities.LOCAL;
            default:
                return DescriptorVisibilities.PRIVATE;
        }
    }

    /**
     * Each call returns a new nanotime-based SentryDate.
     */
    @Override
    public SentryDate now() {
        return new SentryNanotimeDate();
    }

    /**
     * Builds the shared OkHttp client once, before React Native resources are checked for updates;
     * a client already built at start-up is kept.
     */
    @Override
    public void prepare() {
        // Because of the null check, repeated calls reuse the existing client.
        if (OkHttpHolder.client == null) {
            OkHttpHolder.initClient(XYUtilsCenter.getApplication());
        }
    }

}
