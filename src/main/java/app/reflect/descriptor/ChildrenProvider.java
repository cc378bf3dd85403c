package app.reflect.descriptor;

import java.util.Collection;

import kotlin.collections.CollectionsKt;
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor;
import kotlin.reflect.jvm.internal.impl.utils.DFS;

public final class ChildrenProvider<N> implements DFS.Neighbors<N> {

    public final boolean ignoreSelf;

    public ChildrenProvider(boolean ignoreSelf) {
        this.ignoreSelf = ignoreSelf;
    }

    @Override // DFS.Neighbors
    public final Iterable getNeighbors(Object obj) {
        CallableMemberDescriptor declarationDescriptor = (CallableMemberDescriptor) obj;
        // With ignoreSelf, children come from the original declaration instead of the node itself.
        if (this.ignoreSelf) {
            declarationDescriptor = declarationDescriptor != null ? declarationDescriptor.getOriginal() : null;
        }
        if (declarationDescriptor != null) {
            Collection direct = declarationDescriptor.getOverriddenDescriptors();
            if (direct != null) {
                return (Iterable) direct;
            }
        }
        // A null node or collection gives an empty list, never null.
        return CollectionsKt.emptyList();
    }
}
