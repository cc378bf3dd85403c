package app.clip.validation;

import j90.r_2;

/**
 * A check on a function. invalidReason returns null when the check passes and the description
 * otherwise.
 */
public interface ValueRule {
   String invalidReason(r_2 function);

   boolean isValid(r_2 function);

   String getDescription();

   final class RuleHelpers {
      // Returns the rule's description when the function fails it, else null.
      public static String invalidReason(ValueRule rule, r_2 function) {
         if (!rule.isValid(function)) {
            return rule.getDescription();
         }
         return null;
      }
   }
}
