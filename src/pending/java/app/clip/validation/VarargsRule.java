package app.clip.validation;

import j90.q0_2;
import j90.r_2;

import java.util.Collection;
import java.util.Iterator;

public final class VarargsRule implements ValueRule {
   public static final VarargsRule INSTANCE = new VarargsRule();

   // Fails on the first parameter that has a default value or varargs.
   @Override
   public final boolean isValid(r_2 function) {
      Iterable<q0_2> parameters = (Iterable) function.e();
      boolean valid = true;
      // An empty collection skips the scan and is valid. Any other iterable is walked element by
      // element.
      if (!(parameters instanceof Collection) || !((Collection) parameters).isEmpty()) {
         Iterator<q0_2> iterator = parameters.iterator();
         q0_2 parameter;
         do {
            if (!iterator.hasNext()) {
               // Every parameter passed both checks, so the result stays true.
               return valid;
            }

            parameter = iterator.next();
         } while (!na0.b_2.a(parameter) && parameter.o0() == null);

         valid = false;
      }

      return valid;
   }

   @Override
   public final String invalidReason(r_2 function) {
      return RuleHelpers.invalidReason(this, function);
   }

   @Override
   public final String getDescription() {
      return "should not have varargs or parameters with default values";
   }
}
