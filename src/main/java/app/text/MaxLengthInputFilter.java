/*
 * Enforces a width cap on edited text and reports overflow through onExceed. When the incoming
 * text plus the text kept around the edit would pass the cap, it returns the longest fitting
 * prefix of the input. Otherwise it applies two space rules to the input and accepts the rest as
 * typed.
 */
package app.text;

import android.text.InputFilter;
import android.text.Spanned;

import kotlin.text.StringsKt;

import kotlin.Unit;

import app.dispatch2.ActionDispatcher;

import kotlin.jvm.functions.Function1;

public final class MaxLengthInputFilter implements InputFilter {

    public final int maxLength;

    public final Function1<Integer, Unit> onExceed;

    /**
     * The dispatcher must also implement Function1, or this cast throws ClassCastException.
     */
    public MaxLengthInputFilter(int maxLength, ActionDispatcher actionDispatcher) {
        this.maxLength = maxLength;
        this.onExceed = (Function1) actionDispatcher;
    }

    // Lengths are measured with displayLength, so the limit is twice maxLength.
    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Example: maxLength 10 gives limit 20, room for 20 Latin characters or 10 CJK ones.
        int limit = this.maxLength * 2;
        // Length of the text that stays once the replaced range is removed.
        int keptLength = displayLength(String.valueOf(dstart == dend ? (Object) dest
                : (Object) new StringBuilder().append(dest != null ? dest.subSequence(0, dstart).toString() : null)
                .append(dest != null ? dest.subSequence(dend, dest.length()).toString() : null).toString()));
        if (displayLength(String.valueOf(source)) + keptLength > limit) {
            Function1<Integer, Unit> function1 = this.onExceed;
            if (function1 != null) {
                function1.invoke(limit);
            }
            String text = String.valueOf(source);
            // Example: kept text "abcdef" (6) and 8 CJK characters (16) total 22 > 20, so
            // available is 14 and the loop stops at index 7, keeping 7 CJK characters.
            int available = limit - keptLength;
            String result;
            truncate:
            {
                if (text.length() != 0) {
                    int index = 0;
                    int used = 0;
                    // Stops at the first index whose character would push the running width past
                    // the space available.
                    while (index < text.length()) {
                        int charLength = displayLength(String.valueOf(text.charAt(index)));
                        if (used + charLength > available) {
                            result = text.substring(0, index);
                            break truncate;
                        }
                        char charAt = text.charAt(index);
                        // Skip both halves of a surrogate pair.
                        if (Character.isHighSurrogate(charAt) || Character.isLowSurrogate(charAt)) {
                            // A surrogate pair advances two positions but adds only the width of
                            // its first half, 2 units.
                            index++;
                        }
                        index++;
                        used += charLength;
                    }
                    StringBuilder sb = new StringBuilder("");
                    int length = text.length();
                    if (length >= 0) {
                        int position = 0;
                        int total = 0;
                        while (true) {
                            total += displayLength(String.valueOf(text.charAt(position)));
                            if (total > available) {
                                result = sb.toString();
                                break truncate;
                            }
                            sb.append(text.charAt(position));
                            if (position == length) {
                                break;
                            }
                            position++;
                        }
                    }
                }
                result = "";
            }
            // An empty prefix rejects the whole input.
            if (result.length() == 0) {
                return "";
            }
            if (result.length() > 0) {
                // Drop a trailing high surrogate half so no broken pair is returned.
                int length = result.length();
                while (length > 0
                        && Character.isHighSurrogate(StringsKt.last(result))) {
                    length--;
                    result = result.subSequence(0, length).toString();
                }
            }
            return result;
        }
        // Below the limit, input containing a space that is placed before the end of the existing
        // text is returned unchanged.
        if (source != null && StringsKt.contains(source, ' ', false)) {
            if (dend < (dest != null ? dest.length() : 0)) {
                return source;
            }
            // When typing at the end of text that already ends in a space, spaces are stripped
            // from the input. Example: dest "ab " with source " c" yields "c".
            if (dest != null && StringsKt.endsWith(dest, ' ', false)) {
                return StringsKt.replace(StringsKt.replace(source.toString(), " ", "", false), " ", "", false);
            }
        }
        // Returning null accepts the edit as typed, per the InputFilter contract.
        return null;
    }

    // Characters below U+0100 count as one, all others as two.
    public static int displayLength(String str) {
        int length = str.length();
        int total = 0;
        for (int index = 0; index < length; index++) {
            char charAt = str.charAt(index);
            // Example: "a中" measures 1 + 2 = 3.
            if (charAt >= '\0' && charAt < '\u0100') {
                total++;
            } else {
                total += 2;
            }
        }
        return total;
    }
}
