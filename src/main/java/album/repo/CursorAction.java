package album.repo;

import android.database.Cursor;

import app.log.AppLog;

import com.dorbevo.sigma.album.dataloader.bean.MediaBean;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Two steps of AlbumRepo's cursor streams, picked by the constructor: (repo, cursor) is the album
 * load's subscribe step, which logs the load's disposable like its map step; (cursor, repo) maps a
 * media cursor into the readable media of all its rows (AlbumRepo.addMediaBean).
 */
public final class CursorAction implements Function1<Object, Object> {
    public final boolean mapsMedia;
    public final Cursor cursor;
    public final AlbumRepo repo;

    public CursorAction(AlbumRepo repo, Cursor cursor) {
        this.mapsMedia = false;
        this.repo = repo;
        this.cursor = cursor;
    }

    public CursorAction(Cursor cursor, AlbumRepo repo) {
        this.mapsMedia = true;
        this.cursor = cursor;
        this.repo = repo;
    }

    @Override
    public final Object invoke(Object obj) {
        if (!mapsMedia) {
            io.reactivex.disposables.Disposable disposable = repo.albumLoadDisposable;
            AppLog.logDebug("XhsAlbumRepo", "albumLoadFinish subscribe " + disposable + " " + (disposable != null ? Boolean.valueOf(disposable.isDisposed()) : null));
            return Unit.INSTANCE;
        }
        Cursor cursor = (Cursor) obj;
        ArrayList<MediaBean> mediaList = new ArrayList<>();
        // Rewound so a cursor already read past row 0 is read from its start.
        if (cursor.getPosition() > -1) {
            cursor.moveToPosition(-1);
        }
        while (cursor.moveToNext()) {
            repo.addMediaBean(cursor, mediaList);
        }
        return mediaList;
    }
}
