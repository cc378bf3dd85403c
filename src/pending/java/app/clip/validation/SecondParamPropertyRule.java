package app.clip.validation;

import j90.p0;
import j90.q0_2;
import j90.q_2;
import j90.r_2;
import j90.u_2;

import java.util.Collections;

import k80.v_2;

import kotlin.reflect.jvm.internal.impl.types.c1_2;
import kotlin.reflect.jvm.internal.impl.types.d0;
import kotlin.reflect.jvm.internal.impl.types.k0_2;
import kotlin.reflect.jvm.internal.impl.types.o0_2;
import kotlin.reflect.jvm.internal.impl.types.z0_2;

public final class SecondParamPropertyRule implements ValueRule {
   public static final SecondParamPropertyRule INSTANCE = new SecondParamPropertyRule();

   // Valid when KProperty<*> is a subtype of the second parameter's non-null type.
   @Override
   public final boolean isValid(r_2 function) {
      // The function must have at least two parameters. The list lookup at index 1 fails
      // otherwise, and the element must be a q0_2 or the cast throws.
      p0 secondParameter = (q0_2) function.e().get(1);
      u_2 module = ja0.f_2.d(secondParameter);
      j90.e propertyClass = q_2.a(module, kotlin.reflect.jvm.internal.impl.builtins.c_2.k.X);
      k0_2 propertyType;
      // When the class cannot be found in the module, the rule reports false instead of throwing.
      if (propertyClass != null) {
         propertyType = d0.c(k90.h_2.a_2.a, propertyClass, Collections.singletonList(new o0_2(v_2.K0(propertyClass.f().getParameters()))));
      } else {
         propertyType = null;
      }

      boolean isSubtype;
      // A missing property type makes the function invalid.
      if (propertyType != null) {
         c1_2 parameterType = z0_2.h(secondParameter.getType());
         // Argument order matters. Swapping the two types would reverse the direction of the
         // subtype check.
         isSubtype = wa0.e.a.d(propertyType, parameterType);
      } else {
         isSubtype = false;
      }

      return isSubtype;
   }

   @Override
   public final String invalidReason(r_2 function) {
      return RuleHelpers.invalidReason(this, function);
   }

   @Override
   public final String getDescription() {
      return "second parameter must be of type KProperty<*> or its supertype";
   }
}
