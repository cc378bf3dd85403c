/*
 * ArrayList of type arguments whose lookup and removal methods report "not found" for any object
 * that is not a TypeArgument, including null.
 */
package lang.typing;

import java.util.ArrayList;

public final class TypeArgList extends ArrayList<TypeArgument> implements TypeArgCollection {

    @Override
    public final boolean contains(Object obj) {
        // The instanceof check makes null or another type return false without calling equals.
        if (obj instanceof TypeArgument) {
            return super.contains((TypeArgument) obj);
        }
        return false;
    }

    @Override
    public final int indexOf(Object obj) {
        if (obj instanceof TypeArgument) {
            return super.indexOf((TypeArgument) obj);
        }
        return -1;
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (obj instanceof TypeArgument) {
            return super.lastIndexOf((TypeArgument) obj);
        }
        return -1;
    }

    @Override
    public final boolean remove(Object obj) {
        if (obj instanceof TypeArgument) {
            return super.remove((TypeArgument) obj);
        }
        return false;
    }

    /**
     * The capacity only presizes storage; the list starts empty.
     */
    public TypeArgList(int initialCapacity) {
        super(initialCapacity);
    }
}
