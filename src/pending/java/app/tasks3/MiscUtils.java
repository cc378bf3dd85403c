package app.tasks3;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.SkippableUpdater;
import androidx.room.util.TableInfo;

import app.func.Action3;
import app.log.AppLog;

public final class MiscUtils {
    public static String concatWithTables(String prefix, TableInfo table1, String separator, TableInfo table2) {
        return new StringBuilder(prefix).append(table1).append(separator).append(table2).toString();
    }

    /**
     * Changes the caller's builder and returns all of its contents, not just the appended part.
     */
    public static String appendAndGet(StringBuilder sb, Integer position, String token) {
        sb.append(position);
        sb.append(token);
        return sb.toString();
    }

    public static void invokeComposable(int flags, Action3 action3, SkippableUpdater skippableUpdater, Composer composer, int key) {
        // action3 runs before the replaceable group is started. Flags is boxed and passed as its
        // third argument.
        action3.invoke(skippableUpdater, composer, Integer.valueOf(flags));
        composer.startReplaceableGroup(key);
    }

    public static void logError(Throwable throwable, StringBuilder sb, String tag) {
        // A throwable with no message appends the text null.
        sb.append(throwable.getMessage());
        AppLog.logError(tag, sb.toString());
    }

    public static int encodedSize(boolean defaultValued, int itemSize, int itemCount) {
        // Each item counts itemSize plus p.a(defaultValued). If that adds 1, an itemSize of 4 and
        // 3 items give (1 + 4) * 3 = 15.
        return (xytrack.com.google.protobuf.p.a(defaultValued) + itemSize) * itemCount;
    }
}
