/*
 * Kotlin Function1 whose caseIndex picks one of two behaviours for PieceCollectionFragment. Case 0
 * handles a click on an unlocked collection item: it tracks the click, rebuilds a FragmentDto from
 * the item's fields and routes to the share screen. Any other index ignores the fragment and
 * returns a random angle as a Float. Case 0 sends either the whole DTO or only the numeric id,
 * depending on whether an animation URL is present.
 */
package com.sellafen.slytherin.biz_common.fragment.collection;

import com.sellafen.slytherin.biz_common.fragment.bean.FragmentDto;
import com.sellafen.slytherin.biz_common.fragment.bean.NoteSimpleInfo;

import java.util.Set;

import app.zalnoren.proto.EventType;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import app.router2.FlooRouter;
import app.tracking.EventTracker;
import app.tracking.TrackEvent;
import app.tracking.TrackerFactory;

public final class FragmentActionFunction implements Function1 {
    /**
     * Selects the branch in invoke: 0 handles an item click, and any other value produces a random
     * angle.
     */
    public final int caseIndex;
    /**
     * Host screen, read only by case 0 to get the activity that navigation starts from. It must be
     * attached at that point, or requireActivity throws IllegalStateException.
     */
    public final PieceCollectionFragment fragment;

    public FragmentActionFunction(PieceCollectionFragment fragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object o) {
        PieceCollectionFragment fragment = this.fragment;
        switch (caseIndex) {
            case 0: {
                PieceCollectionItem item = (PieceCollectionItem) o;

                int[] colorArray = PieceCollectionFragment.PIECE_COLORS;
                EventTracker tracker = TrackerFactory.getTracker();
                TrackEvent.EventBuilder eventBuilder = new TrackEvent.EventBuilder();
                eventBuilder.eventId = 104652;
                eventBuilder.pageName = "piece_collection";
                eventBuilder.eventName = "sigma_fragment__list_unlocked_click";
                eventBuilder.eventType = EventType.CLICK;
                // fragment_id is filled with the item's template number, while fragment_code
                // carries the numeric fragment id as a string; e.g. id 42 is sent as "42".
                eventBuilder.addProperty("fragment_id", item.getTemplateNo());
                long fragmentId = item.getFragmentId();
                eventBuilder.addProperty("fragment_code", String.valueOf(fragmentId));
                tracker.track(eventBuilder);

                final Long obtainedAt = item.getObtainedAt();
                final String zoneId = item.getZoneId();

                final String name = item.getName();
                final String obtainedFrom = item.getObtainedFrom();
                final String content = item.getContent();
                final String mediaUrl = item.getMediaUrl();
                final Integer mediaType = item.getMediaType();
                final String mediaAnimationUrl = item.getMediaAnimationUrl();
                final String redirectUrl = item.getRedirectUrl();
                final String shareUrl = item.getShareUrl();
                final String templateNo = item.getTemplateNo();
                final NoteSimpleInfo noteSimpleInfo = item.getNoteSimpleInfo();
                // An id of 0 yields no DTO, which forces the id-only route below; e.g. an item
                // with id 0 navigates with withLong(0).
                FragmentDto data = fragmentId == 0L ? null
                        : new FragmentDto(
                        fragmentId, obtainedAt, zoneId,
                        name, obtainedFrom, content, mediaUrl, mediaType,
                        redirectUrl, mediaAnimationUrl, shareUrl,
                        templateNo, noteSimpleInfo);

                // The full DTO is sent only when it exists and has an animation URL; otherwise the
                // share screen receives just the id.
                if ((data != null ? data.getMediaAnimationUrl() : null) != null) {
                    Set<String> set = FlooRouter.INSTANCE.getRESERVED_KEYS();
                    // Passes the prepared DTO and asks the target to skip its enter animation and
                    // video playback.
                    FlooRouter.INSTANCE.build("sigma://app/share/fragment").withParcelable("fragmentDto", data).withBoolean("skipEnterAnimation", true).withBoolean("skipVideoPlayback", true).navigate(fragment.requireActivity(), null);
                } else {
                    Set<String> set = FlooRouter.INSTANCE.getRESERVED_KEYS();
                    FlooRouter.INSTANCE.build("sigma://app/share/fragment").withLong(fragmentId).navigate(fragment.requireActivity(), null);
                }
                return Unit.INSTANCE;
            }
            // Expects an Integer argument. nextInt's upper bound is exclusive, so 91 caps the
            // result at 90, and the int is returned boxed as a Float.
            default: {
                ((Integer) o).intValue();
                int[] colorArray = PieceCollectionFragment.PIECE_COLORS;
                // Random tilt angle in [-90, 90]
                return (float) kotlin.random.Random.Default.nextInt(-90, 91);
            }
        }
    }
}
