package album.repo;

import android.database.Cursor;

import com.dorbevo.sigma.album.dataloader.bean.AlbumBean;
import com.dorbevo.sigma.camvault.R;

import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * Maps the cursor of the videos album (kind 1) or the favorites album (kind 0) into the repo's album
 * list, after the all-media album (favorites after videos), as LoadAlbumsTask does: an empty one is
 * left out. Returns the repo's album list.
 */
public final class AlbumCursorParser implements Function1<Object, List<AlbumBean>> {
    public final int kind;
    public final Cursor cursor;
    public final AlbumRepo repo;

    public AlbumCursorParser(int kind, Cursor cursor, AlbumRepo repo) {
        this.kind = kind;
        this.cursor = cursor;
        this.repo = repo;
    }

    @Override
    public final List<AlbumBean> invoke(Object obj) {
        Cursor cursor = (Cursor) obj;
        if (cursor.moveToFirst()) {
            AlbumBean album = AlbumBean.CursorParser.fromCursor(cursor);
            if (album.count > 0) {
                if (kind == 1) {
                    album.albumId = "-2";
                    album.displayName = repo.context.getString(R.string.album_tabVideo);
                    album.isVideoAlbum = true;
                } else {
                    album.isFavoriteAlbum = true;
                }
                synchronized (repo.albums) {
                    int index = repo.albums.isEmpty() ? 0 : 1;
                    // The favorites album goes after the videos album, as in LoadAlbumsTask.
                    if (kind == 0 && index < repo.albums.size() && repo.albums.get(index).isVideoAlbum) {
                        index++;
                    }
                    repo.albums.add(index, album);
                }
            }
        }
        return repo.albums;
    }
}
