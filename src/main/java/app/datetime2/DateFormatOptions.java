/*
 * Value holding a zero-padding flag and a separator choice, with equality and hashing over both.
 * Every constructor sets them to false and Separator.DEFAULT, so all instances are equal to
 * DEFAULT.
 */
package app.datetime2;

/*
 * 日期格式化选项
 */
public final class DateFormatOptions {
    public final boolean zeroPadded;
    public final Separator separator;

    public DateFormatOptions() {
        // Delegates to the int constructor, which ignores its argument.
        this(0);
    }

    /**
     * Shared instance, equal to every other instance because the fields never vary.
     */
    public static final DateFormatOptions DEFAULT = new DateFormatOptions(0);

    /**
     * Separator choices; getEntries returns them in declaration order.
     */
    public enum Separator {
        DEFAULT,
        HYPHEN;

        private static final kotlin.enums.EnumEntries ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

        public static kotlin.enums.EnumEntries<Separator> getEntries() {
            return ENTRIES;
        }
    }

    // The argument is ignored; every instance uses the default options.
    public DateFormatOptions(int flags) {
        this.zeroPadded = false;
        this.separator = Separator.DEFAULT;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof DateFormatOptions)) return false;
        if (zeroPadded != ((DateFormatOptions) other).zeroPadded) return false;
        if (separator != ((DateFormatOptions) other).separator) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = Boolean.hashCode(zeroPadded);
        // An enum's hashCode is identity-based, so hash values can change between runs, though
        // they stay consistent with equals within one run.
        result = 31 * result + separator.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "DateFormatOptions(" +
                "zeroPadded=" + zeroPadded +
                ", separator=" + separator +
                ')';
    }
}
