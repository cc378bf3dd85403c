package app.error;

import android.database.Cursor;

import album.repo.AlbumRepo;
import app.log.AppLog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * AlbumRepo's error step of the album list load (kind 1): logs the error with the load's
 * disposable, as the load's other steps do, and closes the cursor.
 */
public final class CursorFailure implements Function1<Object, Unit> {
    public final int kind;
    public final AlbumRepo repo;
    public final Cursor cursor;

    public CursorFailure(int kind, AlbumRepo repo, Cursor cursor) {
        this.kind = kind;
        this.repo = repo;
        this.cursor = cursor;
    }

    @Override
    public final Unit invoke(Object error) {
        AppLog.logError("XhsAlbumRepo", "albumLoadFinish error " + repo.albumLoadDisposable + ": " + error);
        if (!cursor.isClosed()) {
            cursor.close();
        }
        return Unit.INSTANCE;
    }
}
