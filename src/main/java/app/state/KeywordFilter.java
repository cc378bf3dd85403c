/*
 * Case-sensitive substring check of text against a shared keyword list, active only while the
 * enabled flag is set.
 */
package app.state;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public final class KeywordFilter {
    public static final CopyOnWriteArrayList<String> blockedKeywords = new CopyOnWriteArrayList<>();
    public static final AtomicBoolean enabled = new AtomicBoolean(false);

    public static boolean isBlocked(String text) {
        if (!enabled.get()) {
            return false;
        }
        // Example: with the keyword spam, the text no spam here returns true on the first match.
        for (String blockedKeyword : KeywordFilter.blockedKeywords) {
            if (text.contains(blockedKeyword)) {
                return true;
            }
        }
        return false;
    }
}
