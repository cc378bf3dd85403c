/*
 * Scans a member scope's classifiers and adds each class that directly subclasses classDescriptor
 * to the caller-owned result set, which keeps the order of first discovery and ignores a class
 * found twice. The Boolean flag decides whether the inner-class scopes of the found classes are
 * scanned too, and the recursive call passes the same flag, so a true value applies at every
 * nested level.
 */
package app.reflect.descriptor

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor
import kotlin.reflect.jvm.internal.impl.resolve.DescriptorUtils
import kotlin.reflect.jvm.internal.impl.resolve.scopes.DescriptorKindFilter
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope

class OverriddenDescriptorCollector(
  private val classDescriptor: ClassDescriptor,
  private val result: LinkedHashSet<DeclarationDescriptor>
) : (MemberScope, Boolean) -> Unit {
  override fun invoke(scope: MemberScope, earlyTermination: Boolean) {
    // The name filter accepts every name, so only the CLASSIFIERS kind filter narrows the results.
    for (currentResult in scope.getContributedDescriptors(DescriptorKindFilter.CLASSIFIERS) { true }) {
      if (currentResult is ClassDescriptor) {
        val first: ClassDescriptor = currentResult
        val second = classDescriptor
        val matches = DescriptorUtils.isDirectSubclass(first, second)

        if (matches) {
          result.add(currentResult)
        }

        // When set, recursion into the inner classes' scope happens for every class result,
        // matching or not.
        if (earlyTermination) {
          invoke(first.unsubstitutedInnerClassesScope, earlyTermination)
        }
      }
    }
  }
}
