package app.media3;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * The lazy job MediaSelectManager starts once the album page is open: waits for the album
 * selection, then opens the note publish page with it (publishMultiAlbum).
 */
public final class AlbumSelectionTask implements Function2<CoroutineScope, Continuation<? super kotlin.Unit>, Object> {
    public final Object noteId;
    public final Long shoesId;
    public final String shoesTitle;
    public final String shoesPicUrl;

    public AlbumSelectionTask(Object noteId, Long shoesId, String shoesTitle, String shoesPicUrl, Continuation<? super AlbumSelectionTask> completion) {
        this.noteId = noteId;
        this.shoesId = shoesId;
        this.shoesTitle = shoesTitle;
        this.shoesPicUrl = shoesPicUrl;
    }

    @Override
    public final Object invoke(CoroutineScope scope, Continuation<? super kotlin.Unit> continuation) {
        return MultiAlbumPublishJobKt.publishMultiAlbum((String) noteId, shoesId, shoesTitle, shoesPicUrl, continuation);
    }
}
