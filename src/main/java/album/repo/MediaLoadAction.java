/*
 * Function1 with two modes, fixed by which constructor runs. Kind 0 delivers a parsed media list
 * from an album cursor to the AlbumRepo media emitter. Kind 1 delivers map points to an
 * XYPoiCallback for one render generation. owner, arg and index hold the values each mode needs
 * and are cast back in invoke.
 */
package album.repo;

import app.log.AppLog;
import android.database.Cursor;

import app.dataloader.MediaLoadResult;

import app.camera.LordeVioLineRenderer;

import com.dorbevo.sigma.album.dataloader.bean.AlbumBean;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

import map.model.XYLatLng;
import map.model.XYMarker;
import map.model.XYPoiCallback;

import kotlin.jvm.functions.Function1;

public final class MediaLoadAction implements Function1 {
    public final int kind;
    public final Object arg;
    public final Object owner;
    /**
     * In kind 0, the slot id copied into MediaLoadResult. In kind 1, the render generation that
     * this result belongs to.
     */
    public final int index;

    public MediaLoadAction(int index, Cursor cursor, AlbumRepo repo) {
        this.kind = 0;
        this.owner = repo;
        this.arg = cursor;
        this.index = index;
    }

    public MediaLoadAction(int index, LordeVioLineRenderer renderer, XYPoiCallback callback) {
        this.kind = 1;
        this.index = index;
        this.owner = renderer;
        this.arg = callback;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            // Expects an ArrayList. The cursor is closed afterwards even when no album or emitter
            // is set; the result is then lost, but the cursor is still released.
            case 0: {
                AlbumRepo repo = (AlbumRepo) this.owner;
                Cursor cursor = (Cursor) this.arg;
                int index = this.index;
                ArrayList list = (ArrayList) obj;
                AppLog.logDebug("XhsAlbumRepo", "onAlbumMediaLoad end list size = " + list.size());
                AlbumBean album = repo.album;
                if (album != null) {
                    io.reactivex.ObservableEmitter mediaCallback = repo.mediaCallback;
                    if (mediaCallback != null) {
                        MediaLoadResult result = new MediaLoadResult(list, album, index);
                        mediaCallback.onNext(result);
                    }
                }
                // The isClosed check covers a cursor that was already closed elsewhere.
                if (!cursor.isClosed()) {
                    cursor.close();
                }
                return kotlin.Unit.INSTANCE;
            }
            // Every kind other than 0 is handled as kind 1, so the casts assume the renderer
            // constructor was used.
            default: {
                LordeVioLineRenderer renderer = (LordeVioLineRenderer) this.owner;
                XYPoiCallback callback = (XYPoiCallback) this.arg;
                List list = (List) obj;
                int renderVersion = renderer.getRenderGeneration();
                // Results of an older render request are dropped.
                if (this.index != renderVersion) {
                    return kotlin.Unit.INSTANCE;
                }
                // The callback receives the list even when it is empty. The end marker moves only
                // when the list has a last element and endMarker is set.
                callback.onResult(list);
                XYLatLng last = (XYLatLng) CollectionsKt.lastOrNull(list);
                if (last != null) {
                    XYMarker marker = renderer.endMarker;
                    if (marker != null) {
                        marker.setPosition(last);
                    }
                }
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
