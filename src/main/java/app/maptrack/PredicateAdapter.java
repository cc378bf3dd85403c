/*
 * Adapts a Kotlin Function1 to an RxJava Predicate by unboxing its result as a Boolean. Both kinds
 * behave the same, and a null or non-Boolean result throws.
 */
package app.maptrack;

import kotlin.jvm.functions.Function1;

public final class PredicateAdapter implements io.reactivex.functions.Predicate {
   private final int kind;
   private final Function1 function;

   public PredicateAdapter(int kind, Function1 function) {
      super();
      this.kind = kind;
      this.function = function;
   }

   @Override
   public final boolean test(Object t) {
      int kind = this.kind;
      Function1 function = this.function;
      switch (kind) {
         case 0:
            return (Boolean)function.invoke(t);
         default:
            return (Boolean)function.invoke(t);
      }
   }
}
