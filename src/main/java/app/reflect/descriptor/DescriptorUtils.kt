/*
 * Extension helpers over Kotlin reflection descriptors: walking override chains with DFS, deriving
 * fully qualified names and class ids, reading annotation classes and values, finding a module's
 * built-ins and type refiner, and mapping a property accessor to its property. findFirstOverridden
 * pairs ChildrenProvider with DefaultValueCollector, and the two share one Ref that starts empty
 * and ends holding the match or null. The helpers hold no mutable state of their own.
 */
package app.reflect.descriptor

import kotlin.jvm.internal.Ref
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
import kotlin.reflect.jvm.internal.impl.utils.DFS
import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassifierDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassifierDescriptorWithTypeParameters
import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.PropertyAccessorDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ValueParameterDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationDescriptor
import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.resolve.DescriptorUtils
import kotlin.reflect.jvm.internal.impl.resolve.constants.ConstantValue
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt
import kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypeRefiner
import kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypeRefinerKt
import kotlin.reflect.jvm.internal.impl.types.checker.TypeRefinementSupport

private val valueName: Name = Name.identifier("value")

fun ValueParameterDescriptor.overridesDefaultValue(): Boolean {
   // True when this parameter, or any parameter it overrides (followed through their original
   // descriptors at every level), declares a default value; DFS.ifAny stops at the first parameter
   // that does.
   return DFS.ifAny(
      listOf(this),
      DFS.Neighbors<ValueParameterDescriptor> { current -> current.overriddenDescriptors.map { it.original } },
      ValueParameterDescriptor::declaresDefaultValue
   )
}

fun CallableMemberDescriptor.findFirstOverridden(predicate: (CallableMemberDescriptor) -> Boolean): CallableMemberDescriptor? {
   val resultRef = Ref.ObjectRef<CallableMemberDescriptor?>()
   // The collector reads null as "nothing found yet", so the Ref must start empty or the walk
   // would stop at once and return that value.
   resultRef.element = null
   // Returns null when no visited descriptor satisfies the predicate; because the collector tests
   // a node only after its children, a deeper match is returned ahead of this descriptor.
   return DFS.dfs(listOf(this), ChildrenProvider(false), DefaultValueCollector(resultRef, predicate))
}

fun DeclarationDescriptor.getClassIdOrNull(): FqName? {
   val fqName = DescriptorUtils.getFqName(this)
   // Returns null instead of calling toSafe() when isSafe() is false.
   return if (fqName.isSafe()) fqName.toSafe() else null
}

fun AnnotationDescriptor.getAnnotationClass(): ClassDescriptor? {
   val classifier = this.type.constructor.declarationDescriptor
   // Anything that is not a ClassDescriptor, including a null declaration descriptor, yields null
   // through the safe cast.
   return classifier as? ClassDescriptor
}

fun AnnotationDescriptor.getFirstAnnotationValue(): ConstantValue<*>? {
   // Takes the first argument in the map's iteration order and gives null when the annotation has
   // no arguments.
   return this.allValueArguments.values.firstOrNull() as ConstantValue<*>?
}

fun DeclarationDescriptor.getBuiltinClassName(): KotlinBuiltIns {
   // Returns the built-ins object of the module that contains this declaration.
   return DescriptorUtils.getContainingModule(this).builtIns
}

/**
 * A package fragment owner gives an id from its fqName plus this name. A classifier owner nests recursively.
 * Anything else gives null.
 */
fun ClassifierDescriptor?.getClassIdOfDeclaration(): ClassId? {
   if (this != null) {
      val owner = this.containingDeclaration
      if (owner != null) {
         if (owner is PackageFragmentDescriptor) {
            return ClassId(owner.fqName, this.name)
         }

         if (owner is ClassifierDescriptorWithTypeParameters) {
            // Recurses up the owner chain; for example, Inner inside Outer inside package a.b
            // gives a.b/Outer.Inner. If the owner's own id comes back null, this falls through to
            // null.
            val ownerClassId = (owner as ClassifierDescriptor).getClassIdOfDeclaration()
            if (ownerClassId != null) {
               return ownerClassId.createNestedClassId(this.name)
            }
         }
      }
   }

   return null
}

fun DeclarationDescriptor.getFqName(): FqName {
   var fqName = DescriptorUtilsKt.fqNameOrNull(this)
   // Falls back to the unsafe name from DescriptorUtils only when fqNameOrNull gives nothing,
   // converting it with toSafe.
   if (fqName == null) {
      fqName = DescriptorUtils.getFqName(this).toSafe()
   }
   return fqName
}

fun ModuleDescriptor.getAnnotationOwnerType(): KotlinTypeRefiner {
   val holder = this.getCapability(KotlinTypeRefinerKt.getREFINER_CAPABILITY())
   if (holder != null) {
      // Only the Enabled variant carries a typeRefiner; any other capability value leads to the
      // default below.
      val refiner = (holder.value as? TypeRefinementSupport.Enabled)?.typeRefiner
      if (refiner != null) {
         return refiner
      }
   }

   // Used when the capability or its refiner is missing.
   return KotlinTypeRefiner.Default.INSTANCE
}

fun CallableMemberDescriptor.unwrapSubstitutionOverride(): CallableMemberDescriptor {
   // Only a property accessor is unwrapped to its property. Other values return unchanged.
   return if (this is PropertyAccessorDescriptor) this.correspondingProperty else this
}
