package app.callback;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * AlbumRepo's onNext step of the album list load (kind 7): takes the list the map step read from
 * the cursor.
 */
public final class LoadCallback implements Function1<Object, Unit> {
    public final int kind;

    public LoadCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public final Unit invoke(Object albums) {
        return Unit.INSTANCE;
    }
}
