/*
 * Checks that a function's second value parameter can accept a KProperty<*>. It looks up the
 * KProperty class in the parameter's module and its dependencies and builds the non-null
 * star-projected type. The default type checker then tests that type against the parameter type
 * with nullability removed. If the class is not found, the check fails. invalidReason returns the
 * fixed description on failure and null otherwise.
 */
package app.clip.validation;

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.FindClassInModuleKt;
import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.ValueDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.ValueParameterDescriptor;

import java.util.Collections;

import kotlin.collections.CollectionsKt;

import kotlin.reflect.jvm.internal.impl.builtins.StandardNames;
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt;
import kotlin.reflect.jvm.internal.impl.types.KotlinType;
import kotlin.reflect.jvm.internal.impl.types.KotlinTypeFactory;
import kotlin.reflect.jvm.internal.impl.types.SimpleType;
import kotlin.reflect.jvm.internal.impl.types.StarProjectionImpl;
import kotlin.reflect.jvm.internal.impl.types.TypeAttributes;
import kotlin.reflect.jvm.internal.impl.types.TypeUtils;
import kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypeChecker;

public final class SecondParamPropertyRule implements ValueRule {
   public static final SecondParamPropertyRule INSTANCE = new SecondParamPropertyRule();

   // Valid when KProperty<*> is a subtype of the second parameter's non-null type.
   @Override
   public final boolean isValid(FunctionDescriptor function) {
      // Needs at least two value parameters; on a shorter list get(1) throws instead of returning
      // false.
      ValueDescriptor secondParameter = function.getValueParameters().get(1);
      ModuleDescriptor module = DescriptorUtilsKt.getModule(secondParameter);
      // The search covers the module's dependencies as well, so KProperty resolves from the
      // standard library even when the module does not declare it.
      ClassDescriptor propertyClass = FindClassInModuleKt.findClassAcrossModuleDependencies(module, StandardNames.FqNames.kProperty);
      SimpleType propertyType;
      if (propertyClass != null) {
         // single() throws unless the class has exactly one type parameter; KProperty has one, and
         // the star projection over it gives KProperty<*>.
         propertyType = KotlinTypeFactory.simpleNotNullType(TypeAttributes.Companion.getEmpty(), propertyClass, Collections.singletonList(new StarProjectionImpl(CollectionsKt.single(propertyClass.getTypeConstructor().getParameters()))));
      } else {
         propertyType = null;
      }

      boolean isSubtype;
      if (propertyType != null) {
         // Removing nullability first lets a KProperty<*>? parameter pass. Example: a parameter
         // typed Any? becomes Any, and KProperty<*> is a subtype of Any, so the rule holds; a
         // parameter typed String fails.
         KotlinType parameterType = TypeUtils.makeNotNullable(secondParameter.getType());
         isSubtype = KotlinTypeChecker.DEFAULT.isSubtypeOf(propertyType, parameterType);
      } else {
         isSubtype = false;
      }

      return isSubtype;
   }

   @Override
   public final String invalidReason(FunctionDescriptor function) {
      return RuleHelpers.invalidReason(this, function);
   }

   @Override
   public final String getDescription() {
      return "second parameter must be of type KProperty<*> or its supertype";
   }
}
