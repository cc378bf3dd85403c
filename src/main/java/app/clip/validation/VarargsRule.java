/*
 * Rejects functions whose value parameters include a vararg or a parameter that declares or
 * inherits a default value. A function with no parameters passes. invalidReason returns the fixed
 * description when the check fails and null otherwise.
 */
package app.clip.validation;

import kotlin.reflect.jvm.internal.impl.descriptors.ValueParameterDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor;

import java.util.Collection;
import java.util.Iterator;

public final class VarargsRule implements ValueRule {
   public static final VarargsRule INSTANCE = new VarargsRule();

   // Fails on the first parameter that has a default value or varargs.
   @Override
   public final boolean isValid(FunctionDescriptor function) {
      Iterable<ValueParameterDescriptor> parameters = (Iterable) function.getValueParameters();
      boolean valid = true;
      // An empty collection skips the scan and stays valid; a non-Collection iterable is always
      // scanned.
      if (!(parameters instanceof Collection) || !((Collection) parameters).isEmpty()) {
         Iterator<ValueParameterDescriptor> iterator = parameters.iterator();
         ValueParameterDescriptor parameter;
         // Loops while each parameter is plain. Running out of parameters returns true, and
         // hitting an offender leaves the loop and sets false.
         do {
            if (!iterator.hasNext()) {
               return valid;
            }

            // Example: for (a: Int, b: Int = 1) the loop stops at b, so the result is false; an
            // override whose overridden parameter has a default also stops it, because inherited
            // defaults count.
            parameter = iterator.next();
         } while (!kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt.declaresOrInheritsDefaultValue(parameter) && parameter.getVarargElementType() == null);

         valid = false;
      }

      return valid;
   }

   @Override
   public final String invalidReason(FunctionDescriptor function) {
      return RuleHelpers.invalidReason(this, function);
   }

   @Override
   public final String getDescription() {
      return "should not have varargs or parameters with default values";
   }
}
