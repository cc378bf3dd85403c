package app.reflect.descriptor

class OverriddenDescriptorCollector(
  private val classDescriptor: ua0.d_2,
  private val result: LinkedHashSet<j90.k>
) : (pa0.i_2, Boolean) -> Unit {
  override fun invoke(scope: pa0.i_2, earlyTermination: Boolean) {
    // Each result is checked for a supertype matching the class given to the constructor.
    for (currentResult in pa0.k.a_2.a(scope, pa0.d_2.n, 2)) {
      if (currentResult is j90.e) {
        val first: j90.e = currentResult
        val second = classDescriptor
        var matches = false
        for (supertype in first.f().f()) {
          if (ja0.f_2.p(supertype, second.a())) {
            matches = true
            break
          }
        }

        // LinkedHashSet keeps first-found order and drops duplicates.
        if (matches) {
          result.add(currentResult)
        }

        // When set, recursion into M() happens for every j90.e result, matching or not.
        if (earlyTermination) {
          invoke(first.M(), earlyTermination)
        }
      }
    }
  }
}
