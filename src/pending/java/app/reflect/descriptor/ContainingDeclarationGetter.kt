package app.reflect.descriptor

/**
 * Returns d_5() of the given value, which may be null.
 */
object ContainingDeclarationGetter : (j90.k) -> j90.k? {
  override fun invoke(declarationDescriptor: j90.k): j90.k? {
    return declarationDescriptor.d_5()
  }
}
