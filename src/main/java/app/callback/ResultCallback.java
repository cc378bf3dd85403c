package app.callback;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * AlbumRepo's onNext step of the videos (kind 3) and favorites (kind 2) album scans. The map step
 * has already put the album into the repo's list and the completion step reports the scan end, so
 * the list handed here is only taken.
 */
public final class ResultCallback implements Function1<Object, Unit> {
    public final int kind;

    public ResultCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public final Unit invoke(Object albums) {
        return Unit.INSTANCE;
    }
}
