/*
 * Starts a polygon stage on MapDelegate, chosen by kind. Kind 0 stores a new CancelFlag as
 * countryFlag and fills the country polygons under that flag; the fill is given an
 * AnimationEndAction of kind 0, which clears the flag and calls onDone when the fill ends. Any
 * other kind starts no fill: it clears provinceJobFlag, sets provinceDone when province polygons
 * exist, and calls onDone immediately.
 */
package app.map.polygon;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.ArrayList;

public final class AnimationStartAction implements Function0 {
   public final int kind;
   public final MapDelegate delegate;
   public final Function0 onDone;

   public AnimationStartAction(MapDelegate delegate, Function0 onDone, int kind) {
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
         MapDelegate.CancelFlag flag = delegate.countryFlag = new MapDelegate.CancelFlag();
         delegate.fillPolygons(delegate.countryPolygons, false, flag, new AnimationEndAction(delegate, onDone, 0));
         return Unit.INSTANCE;
      }
      default: {
         delegate.provinceJobFlag = null;
         delegate.provinceDone = !((ArrayList) delegate.provincePolygons).isEmpty();
         onDone.invoke();
         return Unit.INSTANCE;
      }
      }
   }
}
