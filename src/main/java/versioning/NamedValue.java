package versioning;

/**
 * Immutable pair of a name and an int. The constructor does not check name, so it may be null.
 */
public final class NamedValue {
    public final String name;       // 名称
    public final int value;         // 数值

    /**
     * 初始化一个 NamedValue，保存一个名称及其对应的数值。
     * @param name  名称
     * @param value 数值
     */
    public NamedValue(final String name, final int value) {
        this.name = name;
        this.value = value;
    }
}
