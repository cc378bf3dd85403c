package app.clip.validation;

import j90.r_2;

/**
 * Subclasses supply only isValid. The constructor message serves as both the description and the
 * failure reason.
 */
public abstract class FunctionRule implements ValueRule {
   public final String message;

   public FunctionRule(String message) {
      this.message = message;
   }

   @Override
   public final String getDescription() {
      return this.message;
   }

   @Override
   public final String invalidReason(r_2 function) {
      return RuleHelpers.invalidReason(this, function);
   }

   public static final class MemberFunctionRule extends FunctionRule {
      public static final MemberFunctionRule INSTANCE = new MemberFunctionRule();

      public MemberFunctionRule() {
         super("must be a member function");
      }

      @Override
      public final boolean isValid(r_2 function) {
         // Only F() is checked here. Unlike MemberOrExtensionRule, a non-null I() alone does not
         // pass.
         return function.F() != null;
      }
   }

   public static final class MemberOrExtensionRule extends FunctionRule {
      public static final MemberOrExtensionRule INSTANCE = new MemberOrExtensionRule();

      public MemberOrExtensionRule() {
         super("must be a member or an extension function");
      }

      @Override
      public final boolean isValid(r_2 function) {
         // Passes when either call is non-null. I() is consulted only when F() is null.
         return function.F() != null || function.I() != null;
      }
   }
}
