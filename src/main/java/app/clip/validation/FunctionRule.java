/*
 * Base for ValueRule checks on a Kotlin function descriptor. The failure message is fixed at
 * construction, and subclasses supply only isValid. invalidReason returns that message when
 * isValid fails and null otherwise. Two singletons check receivers: one requires a dispatch
 * receiver, the other accepts a dispatch or an extension receiver.
 */
package app.clip.validation;

import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor;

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
   public final String invalidReason(FunctionDescriptor function) {
      return RuleHelpers.invalidReason(this, function);
   }

   public static final class MemberFunctionRule extends FunctionRule {
      public static final MemberFunctionRule INSTANCE = new MemberFunctionRule();

      public MemberFunctionRule() {
         super("must be a member function");
      }

      @Override
      public final boolean isValid(FunctionDescriptor function) {
         // A function declared inside a class has a dispatch receiver; a top-level extension has
         // only an extension receiver and fails here.
         return function.getDispatchReceiverParameter() != null;
      }
   }

   public static final class MemberOrExtensionRule extends FunctionRule {
      public static final MemberOrExtensionRule INSTANCE = new MemberOrExtensionRule();

      public MemberOrExtensionRule() {
         super("must be a member or an extension function");
      }

      @Override
      public final boolean isValid(FunctionDescriptor function) {
         // Example: a top-level extension passes through its extension receiver, while a plain
         // top-level function has neither receiver and fails.
         return function.getDispatchReceiverParameter() != null || function.getExtensionReceiverParameter() != null;
      }
   }
}
