package app.reflect.descriptor

import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor

/**
 * Returns the containing declaration of the given value, which may be null.
 */
object ContainingDeclarationGetter : (DeclarationDescriptor) -> DeclarationDescriptor? {
  override fun invoke(declarationDescriptor: DeclarationDescriptor): DeclarationDescriptor? {
    return declarationDescriptor.containingDeclaration
  }
}
