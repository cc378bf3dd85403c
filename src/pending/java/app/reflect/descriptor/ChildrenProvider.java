package app.reflect.descriptor;

import java.util.Collection;

import j90.b_2;
import k80.y;

public final class ChildrenProvider<N> implements cb0.a_2.c_2<N> {

    public final boolean ignoreSelf;

    public ChildrenProvider(boolean ignoreSelf) {
        this.ignoreSelf = ignoreSelf;
    }

    @Override // cb0.a_2.c_2
    public final Iterable c(Object obj) {
        b_2 declarationDescriptor = (b_2) obj;
        // With ignoreSelf, children come from the result of a() instead of the node itself.
        if (this.ignoreSelf) {
            declarationDescriptor = declarationDescriptor != null ? declarationDescriptor.a() : null;
        }
        if (declarationDescriptor != null) {
            Collection direct = declarationDescriptor.i();
            if (direct != null) {
                return (Iterable) direct;
            }
        }
        // A null node or collection gives y.a, never null.
        return y.a;
    }
}
