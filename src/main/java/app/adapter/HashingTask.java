package app.adapter;

import io.reactivex.functions.Action;

/**
 * AlbumRepo's completion step of the album media load: MediaLoadAction has delivered the media and
 * closed the cursor, so nothing is left to do.
 */
public final class HashingTask implements Action {
    @Override
    public final void run() {
    }
}
