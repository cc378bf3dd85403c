package app.tasks3;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.SkippableUpdater;
import androidx.room.util.TableInfo;

import kotlin.jvm.functions.Function3;
import app.log.AppLog;

import java.util.HashMap;
import java.util.HashSet;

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

    public static void invokeComposable(int flags, Function3 action3, SkippableUpdater skippableUpdater, Composer composer, int key) {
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

    /**
     * Puts a table's last column and returns an empty foreign key set of the given capacity, for
     * the TableInfo that a schema check builds next.
     */
    public static HashSet<TableInfo.ForeignKey> putColumnAndCreateSet(HashMap<String, TableInfo.Column> columns, String name, TableInfo.Column column, int capacity) {
        columns.put(name, column);
        return new HashSet<>(capacity);
    }

    public static int encodedSize(boolean defaultValued, int itemSize, int itemCount) {
        // Each item counts itemSize plus the boolean's protobuf hash (1231 for true, 1237 for
        // false), so false, an itemSize of 4 and 3 items give (1237 + 4) * 3 = 3723.
        return (com.google.protobuf.Internal.hashBoolean(defaultValued) + itemSize) * itemCount;
    }
}
