/*
 * Static methods callable from Java that forward to kotlin.text's StringsKt, passing explicitly
 * the arguments Kotlin callers would leave at their defaults. isEmpty and isNullOrEmpty test the
 * length directly.
 */
package numeric;

import java.util.List;

import kotlin.text.StringsKt;

/**
 * The text helpers the app's Java and Kotlin code calls by this name; each is Kotlin's own kotlin.text function.
 */
public final class StringUtils {
    private StringUtils() {
    }

    /**
     * True for empty text and for text of only whitespace.
     */
    public static boolean isBlank(CharSequence text) {
        return StringsKt.isBlank(text);
    }

    /**
     * The text must not be null; isNullOrEmpty is the form that accepts null.
     */
    public static boolean isEmpty(CharSequence text) {
        return text.length() == 0;
    }

    public static boolean isNullOrEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean contains(CharSequence text, CharSequence other, boolean ignoreCase) {
        return StringsKt.contains(text, other, ignoreCase);
    }

    /**
     * Case-sensitive; containsChar below does the same.
     */
    public static boolean contains(CharSequence text, char c) {
        return StringsKt.contains(text, c, false);
    }

    public static boolean containsChar(CharSequence text, char c) {
        return StringsKt.contains(text, c, false);
    }

    public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(text, prefix, ignoreCase);
    }

    /**
     * No limit and case-sensitive, with empty pieces kept. For example, "a,,b;c" split on "," and
     * ";" gives a, "", b, c.
     */
    public static List<String> split(CharSequence text, String[] delimiters) {
        return StringsKt.split(text, delimiters, false, 0);
    }

    public static int indexOf(CharSequence text, String other, int startIndex, boolean ignoreCase) {
        return StringsKt.indexOf(text, other, startIndex, ignoreCase);
    }

    /**
     * Same call as indexOf above.
     */
    public static int indexOfString(CharSequence text, String other, int startIndex, boolean ignoreCase) {
        return StringsKt.indexOf(text, other, startIndex, ignoreCase);
    }

    public static int indexOfChar(CharSequence text, char c, int startIndex, boolean ignoreCase) {
        return StringsKt.indexOf(text, c, startIndex, ignoreCase);
    }

    /**
     * Searches backward from the last character, case-sensitive, and gives -1 when the character
     * is absent or the text is empty.
     */
    public static int lastIndexOfChar(CharSequence text, char c) {
        return StringsKt.lastIndexOf(text, c, text.length() - 1, false);
    }

    public static CharSequence trim(CharSequence text) {
        return StringsKt.trim(text);
    }

    /**
     * Text that does not start with prefix comes back unchanged.
     */
    public static String removePrefix(String text, String prefix) {
        return StringsKt.removePrefix(text, prefix);
    }

    /**
     * Uses the first delimiter, and gives the whole text when the delimiter is absent. For
     * example, "a=b=c" with "=" gives "b=c", and "abc" gives "abc".
     */
    public static String substringAfter(String text, String delimiter) {
        return StringsKt.substringAfter(text, delimiter, text);
    }
}
