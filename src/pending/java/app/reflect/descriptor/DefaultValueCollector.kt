package app.reflect.descriptor

import kotlin.jvm.internal.Ref

class DefaultValueCollector(
   private val resultRef: Ref.ObjectRef<j90.b_2?>,
   private val predicate: (j90.b_2) -> Boolean
) : cb0.a_2.b_2<j90.b_2, j90.b_2?>() {
   override fun c(current: j90.b_2): Boolean {
      // Keeps traversing only until a result is stored.
      return resultRef.element == null
   }

   override fun a(): j90.b_2? {
      return this.resultRef.element
   }

   override fun b(current: j90.b_2) {
      // The first match wins, and later matches never replace it.
      if (resultRef.element == null && this.predicate.invoke(current)) {
         resultRef.element = current
      }
   }
}
