/*
 * Adapts a Kotlin Function1 to an RxJava Function and casts its result according to kind: kind 0
 * casts to Boolean, and every other kind casts to MaybeSource.
 */
package app.maptrack;

import com.lorvodex.xhsreactnative.resource.ReactBundleManager;
import com.lorvodex.xhsreactnative.resource.ReactBundleUpdater;
import app.reactnative.bundle.BundleManager;
import kotlin.jvm.functions.Function1;

public final class ApplyFunction implements io.reactivex.functions.Function {
   private final int kind;
   private final Function1 function;

   public ApplyFunction(int kind, Function1 function) {
      super();
      this.kind = kind;
      this.function = function;
   }

   @Override
   public final Object apply(Object it) {
      int kind = this.kind;
      Function1 function = this.function;
      switch (kind) {
         case 0:
            // A result of the wrong type fails here with ClassCastException rather than later in
            // the stream.
            return (Boolean) function.invoke(it);
         case 1:
            return (io.reactivex.MaybeSource) function.invoke(it);
         case 2:
            return (io.reactivex.MaybeSource) function.invoke(it);
         case 3: {
            // Kind 3 reads BundleManager.INSTANCE before calling the function, which loads that
            // class first; the value itself is not used.
            BundleManager instance = BundleManager.INSTANCE;
            return (io.reactivex.MaybeSource) function.invoke(it);
         }
         default: {
            // Reading this static field also initializes the class if needed. The function result
            // is then cast to MaybeSource.
            boolean initialized = ReactBundleUpdater.bsPatchEnabled;
            return (io.reactivex.MaybeSource) function.invoke(it);
         }
      }
   }
}
