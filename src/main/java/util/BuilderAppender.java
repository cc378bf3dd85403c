package util;

import androidx.activity.LogHelper;

/**
 * Log-message builders: append ends a message with a few parts; appendAndLog ends it with a value
 * and logs it (through LogHelper.appendAndLog, which does the work).
 */
public final class BuilderAppender {
    private BuilderAppender() {
    }

    /** Appends the three parts in order and returns the builder. */
    public static StringBuilder append(StringBuilder builder, String first, Object value, String last) {
        return builder.append(first).append(value).append(last);
    }

    /** value ends the message, which is then logged as info under tag. */
    public static void appendAndLog(StringBuilder message, Object value, String tag) {
        LogHelper.appendAndLog(message, value, tag);
    }
}
