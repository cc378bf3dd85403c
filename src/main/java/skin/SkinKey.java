/*
 * Value key that pairs a name with an index. Two keys are equal when both the index and the name
 * match, and two null names count as equal. hashCode combines the same two fields, so it stays
 * consistent with equals.
 */
package skin;

import java.util.Objects;

public final class SkinKey {

    public final String name;
    public final int index;

    public SkinKey(String name, int index) {
        this.name = name;
        this.index = index;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || SkinKey.class != obj.getClass()) {
            return false;
        }
        SkinKey objectKey = (SkinKey) obj;
        return index == objectKey.index && Objects.equals(name, objectKey.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, index);
    }

}
