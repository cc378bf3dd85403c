/*
 * Acts as the DFS handler that keeps the first descriptor accepted by the predicate, storing it in
 * a Ref shared with the caller so both read the same result. Once a match is stored,
 * beforeChildren returns false, so the walk stops descending into further nodes.
 */
package app.reflect.descriptor

import kotlin.jvm.internal.Ref
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
import kotlin.reflect.jvm.internal.impl.utils.DFS

class DefaultValueCollector(
   private val resultRef: Ref.ObjectRef<CallableMemberDescriptor?>,
   private val predicate: (CallableMemberDescriptor) -> Boolean
) : DFS.AbstractNodeHandler<CallableMemberDescriptor, CallableMemberDescriptor?>() {
   override fun beforeChildren(current: CallableMemberDescriptor): Boolean {
      return resultRef.element == null
   }

   override fun result(): CallableMemberDescriptor? {
      return this.resultRef.element
   }

   override fun afterChildren(current: CallableMemberDescriptor) {
      // The predicate runs only while nothing is stored, and only after a node's children are
      // done, so the first match in post-order wins.
      if (resultRef.element == null && this.predicate.invoke(current)) {
         resultRef.element = current
      }
   }
}
