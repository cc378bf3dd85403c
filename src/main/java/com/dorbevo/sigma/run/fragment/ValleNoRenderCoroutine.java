/*
 * Applies a successful trail-detail BaseResponse to ValleNoFragment and then draws the track. It
 * stores the track points in trackSections, the note's distance in the static sessionCounter and
 * the note source in emojiIndex. It then gathers the centre, zoom and start point and passes them
 * to drawTrack with the stored sections. Every nested value has a fallback, so a missing detail
 * still reaches drawTrack with an empty list, coordinates of 0.0 and zoom 17. Only the drawing
 * step is guarded, so the assignments before it keep their values even if drawing fails.
 */
package com.dorbevo.sigma.run.fragment;

import app.log.AppLog;

import com.dorbevo.sigma.run.repository.GisPoint;
import com.dorbevo.sigma.run.repository.SportNote;
import com.dorbevo.sigma.run.repository.TrackLocation;
import com.dorbevo.sigma.run.repository.TrackSection;

import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import app.response.BaseResponse;
import app.emoji.TrailDetailResponse;

@DebugMetadata(
   c = "com.dorbevo.sigma.run.fragment.ValleNoFragment$initListener$2",
   f = "ValleNoFragment.kt",
   l = {},
   m = "invokeSuspend"
)
public final class ValleNoRenderCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   // Holds the emitted BaseResponse. create sets it on the per-emission copy.
   public Object result;
   public final ValleNoFragment this$0;

   public ValleNoRenderCoroutine(ValleNoFragment fragment, Continuation<? super ValleNoRenderCoroutine> continuation) {
      super(2, (Continuation)continuation);
      this.this$0 = fragment;
   }

   @Override
   public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
      ValleNoRenderCoroutine coroutine = new ValleNoRenderCoroutine(this.this$0, (Continuation)continuation);
      coroutine.result = value;
      return (Continuation<Unit>)(Continuation)coroutine;
   }

   @Override
   public final Object invoke(Object value, Object continuation) {
      // The cast to BaseResponse happens here, so a value of another type throws before any
      // fragment state changes.
      return ((ValleNoRenderCoroutine) (Continuation) this.create((BaseResponse)value, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object value) {
      IntrinsicsKt.getCOROUTINE_SUSPENDED();
      ResultKt.throwOnFailure(value);
      BaseResponse response = (BaseResponse)this.result;
      // When getSuccess is false, every fragment field is left untouched. A null response throws
      // NullPointerException here, outside the try.
      if (response.getSuccess()) {
         // This cast is outside the try, so data of another type throws ClassCastException to the
         // collector. Null data is handled by the fallbacks below.
         TrailDetailResponse detail = (TrailDetailResponse)response.getData();
         ValleNoFragment fragment = this.this$0;
         List trackPoints;
         // A missing detail or missing track points give the empty list, so later code never sees
         // null sections.
         if (detail == null || (trackPoints = detail.getTrackPoints()) == null) {
            trackPoints = EmptyList.INSTANCE;
         }
         fragment.trackSections = trackPoints;
         ValleNoFragment.Companion companion = ValleNoFragment.companion;
         SportNote note;
         Integer distance;
         int distanceValue;
         if (detail != null && (note = detail.getSportNote()) != null && (distance = note.getDistance()) != null) {
            distanceValue = distance;
         } else {
            distanceValue = 0;
         }
         // sessionCounter is static, so it is shared by every ValleNoFragment. Any missing link
         // in detail → note → distance gives 0.
         ValleNoFragment.sessionCounter = distanceValue;
         ValleNoFragment fragment1 = this.this$0;
         SportNote note1;
         int source;
         // -1 is used when the detail or the sport note is missing. Otherwise the note's own
         // source is stored.
         if (detail != null && (note1 = detail.getSportNote()) != null) {
            source = note1.getSource();
         } else {
            source = -1;
         }
         fragment1.emojiIndex = source;

         try {
            ValleNoFragment fragment2 = this.this$0;
            // Read back from the field set above, so drawTrack gets the list just stored or the
            // empty list.
            List<TrackSection> sections = fragment2.trackSections;
            double startLongitude = 0.0;
            SportNote note2;
            TrackLocation trackLocation;
            GisPoint center;
            Double latitude;
            double centerLatitude;
            // The centre's latitude and longitude fall back separately. A centre with a latitude
            // but a null longitude gives that latitude with a longitude of 0.0.
            if (detail != null && (note2 = detail.getSportNote()) != null && (trackLocation = note2.getTrackLocation()) != null
                  && (center = trackLocation.getCenter()) != null && (latitude = center.getLatitude()) != null) {
               centerLatitude = latitude;
            } else {
               centerLatitude = 0.0;
            }
            SportNote note3;
            TrackLocation trackLocation1;
            GisPoint center1;
            Double longitude;
            double centerLongitude;
            if (detail != null && (note3 = detail.getSportNote()) != null && (trackLocation1 = note3.getTrackLocation()) != null
                  && (center1 = trackLocation1.getCenter()) != null
                  && (longitude = center1.getLongitude()) != null) {
               centerLongitude = longitude;
            } else {
               centerLongitude = 0.0;
            }
            Double zoomLevel;
            float zoom;
            // The zoom level is narrowed from double to float: 15.5 becomes 15.5f, and a missing
            // level gives 17.
            if (detail != null && (zoomLevel = detail.getZoomLevel()) != null) {
               zoom = (float)zoomLevel.doubleValue();
            } else {
               zoom = 17.0F;
            }
            SportNote note4;
            TrackLocation trackLocation2;
            GisPoint startGis;
            Double latitude1;
            double startLatitude;
            // The start point uses the same per-coordinate fallback to 0.0. Its longitude is
            // checked with nested ifs that keep the initial 0.0 when any link is null.
            if (detail != null && (note4 = detail.getSportNote()) != null && (trackLocation2 = note4.getTrackLocation()) != null
                  && (startGis = trackLocation2.getStartGis()) != null
                  && (latitude1 = startGis.getLatitude()) != null) {
               startLatitude = latitude1;
            } else {
               startLatitude = 0.0;
            }
            if (detail != null) {
               SportNote note5 = detail.getSportNote();
               if (note5 != null) {
                  TrackLocation trackLocation3 = note5.getTrackLocation();
                  if (trackLocation3 != null) {
                     GisPoint startGis1 = trackLocation3.getStartGis();
                     if (startGis1 != null) {
                        Double longitude1 = startGis1.getLongitude();
                        if (longitude1 != null) {
                           startLongitude = longitude1;
                        }
                     }
                  }
               }
            }
            // The arguments are, in order: sections, centre latitude, centre longitude, zoom,
            // start latitude, start longitude.
            ValleNoFragment.drawTrack(fragment2, sections, centerLatitude, centerLongitude, zoom, startLatitude, startLongitude);
         } catch (Throwable error) {
            AppLog.logWarn("ValleNoFragment", "handleMapRendering error: " + error.getMessage());
         }
      }

      return Unit.INSTANCE;
   }
}
