/*
 * Immutable pair of an index and a suffix, the same two fields SkinTheme carries.
 */
package skin;

public final class ThemeRef {

    public final int index;
    public final String suffix;

    public ThemeRef(int index, String suffix) {
        this.index = index;
        this.suffix = suffix;
    }

}
