/*
 * Serves two callers as one Function0, chosen by kind and by how target, argument and extra are
 * cast. Kind 0 expects a MapDelegate, a CaptureMode and a Function0, and fades in as many city
 * polygons as the delegate currently holds. Every other kind expects a PointTrack and a String,
 * and shows that message through the track's listener.
 */
package app.map.polygon;

import app.callaren.RegionLevel;
import kotlin.Unit;
import app.log.AppLog;
import app.track2.PointTrack;
import app.track2.TrackSink;
import kotlin.jvm.functions.Function0;

import java.util.ArrayList;

// Kind 0 shows the city polygons, any other kind forwards a blocked track end to its owner.
public final class TaggedAction implements Function0 {
   public final int kind;
   public final Object target;
   public final Object argument;
   public final Object extra;

   public TaggedAction(int kind, Object target, Object argument, Object extra) {
      this.kind = kind;
      this.target = target;
      this.argument = argument;
      this.extra = extra;
   }

   @Override
   public final Object invoke() {
      int kind = this.kind;
      Object argument = this.argument;
      Object target = this.target;
      switch (kind) {
      case 0: {
         // The casts must match the kind; passing the objects meant for the other kind throws
         // ClassCastException.
         MapDelegate delegate = (MapDelegate) target;
         CaptureMode mode = (CaptureMode) argument;
         Function0 onDone = (Function0) this.extra;
         delegate.fadeInPolygons(mode, ((ArrayList) delegate.cityPolygons).size(), RegionLevel.CITY, onDone);
         return Unit.INSTANCE;
      }
      default: {
         PointTrack track = (PointTrack) target;
         String message = (String) argument;
         TrackSink owner = track.getListener();
         // With no listener, the message is dropped and only an error is logged.
         if (owner != null) {
            owner.showMessage(message);
         } else {
            AppLog.logError("TPointTrack", "onEndTrackBlocked has no terminal owner");
         }
         return Unit.INSTANCE;
      }
      }
   }
}
