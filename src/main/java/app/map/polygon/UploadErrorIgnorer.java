/*
 * Shared no-op one-argument function, reachable through INSTANCE: any argument is ignored and Unit
 * is returned.
 */
package app.map.polygon;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class UploadErrorIgnorer implements Function1 {
   public static final UploadErrorIgnorer INSTANCE = new UploadErrorIgnorer();

   public UploadErrorIgnorer() {
   }

   @Override
   public final Object invoke(Object var1) {
      return Unit.INSTANCE;
   }
}
