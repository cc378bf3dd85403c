package app.reflect.descriptor

import kotlin.jvm.internal.Ref
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
import kotlin.reflect.jvm.internal.impl.utils.DFS

private val valueName: ga0.e = ga0.e.h("value")

fun j90.q0_2.overridesDefaultValue(): Boolean {
   return cb0.a_2.d(
      listOf(this),
      cb0.a_2.c_2<j90.q0_2> { current -> current.i().map { it.a() } },
      j90.q0_2::declaresDefaultValue
   )
}

fun CallableMemberDescriptor.findFirstOverridden(predicate: (CallableMemberDescriptor) -> Boolean): CallableMemberDescriptor? {
   val resultRef = Ref.ObjectRef<CallableMemberDescriptor?>()
   resultRef.element = null
   // Traversal stops once the collector holds a value, so only the first match returns, or null.
   return DFS.dfs(listOf(this), ChildrenProvider(false), DefaultValueCollector(resultRef, predicate))
}

fun j90.k.getClassIdOrNull(): ga0.b_2? {
   val fqName = ja0.f_2.g(this)
   // Returns null instead of calling h() when e() is false.
   return if (fqName.e()) fqName.h() else null
}

fun k90.c_2.getAnnotationClass(): j90.e? {
   val classifier = this.type.D0().g()
   return classifier as? j90.e
}

fun k90.c_2.getFirstAnnotationValue(): la0.g<*>? {
   return this.a().values.firstOrNull() as la0.g<*>?
}

fun j90.k.getBuiltinClassName(): kotlin.reflect.jvm.internal.impl.builtins.c_2 {
   return ja0.f_2.d(this).h()
}

/**
 * A j90.w owner gives an id from its c() plus this name. A j90.i_2 owner nests recursively.
 * Anything else gives null.
 */
fun j90.h_2?.getClassIdOfDeclaration(): ga0.a_2? {
   if (this != null) {
      val owner = this.d_5()
      if (owner != null) {
         if (owner is j90.w) {
            return ga0.a_2(owner.c(), this.name)
         }

         if (owner is j90.i_2) {
            val ownerClassId = (owner as j90.h_2).getClassIdOfDeclaration()
            if (ownerClassId != null) {
               return ownerClassId.d(this.name)
            }
         }
      }
   }

   return null
}

fun j90.k.getFqName(): ga0.b_2 {
   var fqName = ja0.f_2.h(this)
   if (fqName == null) {
      // Falls back to the container's name extended with this name.
      fqName = ja0.f_2.g(this.d_5()).b(this.name).h()
   }
   return fqName
}

fun j90.u_2.getAnnotationOwnerType(): wa0.h_2 {
   val holder = this.G() as wa0.o_2?
   if (holder != null) {
      val refiner = holder.a as wa0.h_2?
      if (refiner != null) {
         return refiner
      }
   }

   // Used when G() or its a is null.
   return wa0.h_2.a_2.a
}

fun j90.b_2.unwrapSubstitutionOverride(): j90.b_2 {
   // Only j90.b0 is unwrapped via N(). Other values return unchanged.
   return if (this is j90.b0) this.N() else this
}
