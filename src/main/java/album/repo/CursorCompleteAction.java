package album.repo;

import android.database.Cursor;

import io.reactivex.functions.Action;

/**
 * The videos (kind 1) or favorites (kind 0) album scan is done: its cursor is closed, the scan no
 * longer counts as running, and the scan end is reported once no scan runs.
 */
public final class CursorCompleteAction implements Action {
    public final int kind;
    public final Cursor cursor;
    public final AlbumRepo repo;

    public CursorCompleteAction(int kind, Cursor cursor, AlbumRepo repo) {
        this.kind = kind;
        this.cursor = cursor;
        this.repo = repo;
    }

    @Override
    public final void run() {
        if (!cursor.isClosed()) {
            cursor.close();
        }
        if (kind == 1) {
            repo.videoScanEnd = false;
        } else {
            repo.imageScanEnd = false;
        }
        repo.checkScanEnd();
    }
}
