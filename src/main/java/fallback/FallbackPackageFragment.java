/*
 * Defines a package fragment for a given module and fully qualified name whose member scope is
 * always the shared empty scope. Any lookup of classes, functions or properties inside it
 * therefore finds nothing.
 */
package fallback;

import kotlin.reflect.jvm.internal.impl.descriptors.impl.PackageFragmentDescriptorImpl;

public final class FallbackPackageFragment extends PackageFragmentDescriptorImpl {

    public FallbackPackageFragment(kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor module, kotlin.reflect.jvm.internal.impl.name.FqName fqName) {
        super(module, fqName);
    }

    @Override
    public final kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope getMemberScope() {
        return kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope.Empty.INSTANCE;
    }

}
