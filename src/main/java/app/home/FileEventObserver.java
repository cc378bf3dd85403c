/*
 * Watches one path and passes the name of each file that finishes a write or is moved in to a
 * callback. Other event kinds are dropped.
 */
package app.home;

import android.os.FileObserver;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class FileEventObserver extends FileObserver {
    public final Function1<String, ?> onFileEvent;

    // 136 (0x88) = CLOSE_WRITE | MOVED_TO
    public FileEventObserver(String str, FileChangeHandler onFileEvent) {
        super(str, 136);
        this.onFileEvent = onFileEvent;
    }

    @Override // android.os.FileObserver
    public final void onEvent(int i, String str) {
        // The mask is checked again because onEvent can also report events outside the requested
        // set.
        if ((i & 0x88) != 0) {
            this.onFileEvent.invoke(str);
        }
    }
}
