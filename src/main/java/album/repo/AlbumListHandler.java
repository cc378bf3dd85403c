package album.repo;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * On subscribing to the videos (kind 1) or favorites (kind 0) album scan: marks that scan as
 * running, so checkScanEnd waits for it.
 */
public final class AlbumListHandler implements Function1<Object, Unit> {
    public final AlbumRepo repo;
    public final int kind;

    public AlbumListHandler(AlbumRepo repo, int kind) {
        this.repo = repo;
        this.kind = kind;
    }

    @Override
    public final Unit invoke(Object disposable) {
        if (kind == 1) {
            repo.videoScanEnd = true;
        } else {
            repo.imageScanEnd = true;
        }
        return Unit.INSTANCE;
    }
}
