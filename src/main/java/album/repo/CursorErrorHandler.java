/*
 * Turns a failed videos or favorites scan into the same ending as a finished one, so the repo's
 * scan bookkeeping stays consistent.
 */
package album.repo;

import android.database.Cursor;

import app.log.AppLog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The videos (kind 1) or favorites (kind 0) album scan failed: logged, then ended as on completion.
 */
public final class CursorErrorHandler implements Function1<Object, Unit> {
    public final int kind;
    public final Cursor cursor;
    public final AlbumRepo repo;

    public CursorErrorHandler(int kind, Cursor cursor, AlbumRepo repo) {
        this.kind = kind;
        this.cursor = cursor;
        this.repo = repo;
    }

    @Override
    public final Unit invoke(Object error) {
        // Any kind other than 1 is logged as the favorites scan.
        AppLog.logError("XhsAlbumRepo", (kind == 1 ? "videoAlbumLoad error: " : "favoriteAlbumLoad error: ") + error);
        // Without this, the flag set on subscribe stays true and checkScanEnd keeps treating the
        // scan as running.
        new CursorCompleteAction(kind, cursor, repo).run();
        return Unit.INSTANCE;
    }
}
