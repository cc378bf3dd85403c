package app.map.polygon;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * No-op callback shared through INSTANCE; it ignores its argument.
 */
public final class TrackErrorIgnorer implements Function1 {
   public static final TrackErrorIgnorer INSTANCE = new TrackErrorIgnorer();

   public TrackErrorIgnorer() {
   }

   @Override
   public final Object invoke(Object var1) {
      return Unit.INSTANCE;
   }
}
