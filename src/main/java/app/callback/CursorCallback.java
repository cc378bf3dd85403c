package app.callback;

import android.database.Cursor;

import app.log.AppLog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * AlbumRepo's error step of the album media load (kind 9): logs the error and closes the cursor,
 * which MediaLoadAction would have closed after a delivery.
 */
public final class CursorCallback implements Function1<Object, Unit> {
    public final Cursor cursor;
    public final int kind;

    public CursorCallback(Cursor cursor, int kind) {
        this.cursor = cursor;
        this.kind = kind;
    }

    @Override
    public final Unit invoke(Object error) {
        AppLog.logError("XhsAlbumRepo", "onAlbumMediaLoad error: " + error);
        if (!cursor.isClosed()) {
            cursor.close();
        }
        return Unit.INSTANCE;
    }
}
