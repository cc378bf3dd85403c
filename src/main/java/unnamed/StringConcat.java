package unnamed;

/**
 * Joins three strings in order, as the compiler's string concatenation would.
 */
public final class StringConcat {
    private StringConcat() {
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }
}
