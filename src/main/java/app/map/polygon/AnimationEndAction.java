/*
 * Runs when a polygon fill on MapDelegate finishes. It clears that level's cancel flag and then
 * calls onDone. Kind 0 clears countryFlag. Any other kind clears cityJobFlag and sets cityDone to
 * whether the city polygon list is non-empty, which requires that list to be an ArrayList.
 */
package app.map.polygon;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.ArrayList;

public final class AnimationEndAction implements Function0 {
   public final int kind;
   public final MapDelegate delegate;
   public final Function0 onDone;

   public AnimationEndAction(MapDelegate delegate, Function0 onDone, int kind) {
      this.kind = kind;
      this.delegate = delegate;
      this.onDone = onDone;
   }

   @Override
   public final Object invoke() {
      int kind = this.kind;
      Function0 onDone = this.onDone;
      MapDelegate delegate = this.delegate;
      switch (kind) {
      case 0: {
         delegate.countryFlag = null;
         onDone.invoke();
         return Unit.INSTANCE;
      }
      default: {
         delegate.cityJobFlag = null;
         delegate.cityDone = !((ArrayList) delegate.cityPolygons).isEmpty();
         onDone.invoke();
         return Unit.INSTANCE;
      }
      }
   }
}
