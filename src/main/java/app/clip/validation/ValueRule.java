package app.clip.validation;

import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor;

/**
 * A check on a function. invalidReason returns null when the check passes and the description
 * otherwise.
 */
public interface ValueRule {
   String invalidReason(FunctionDescriptor function);

   boolean isValid(FunctionDescriptor function);

   String getDescription();

   final class RuleHelpers {
      // Returns the rule's description when the function fails it, else null.
      public static String invalidReason(ValueRule rule, FunctionDescriptor function) {
         if (!rule.isValid(function)) {
            return rule.getDescription();
         }
         return null;
      }
   }
}
