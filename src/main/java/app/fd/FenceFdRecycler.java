package app.fd;

import java.util.ArrayDeque;

/** The queue of sync-fence fds waiting to be closed, oldest first; guarded by the recycler's monitor. */
public final class FenceFdRecycler {
    public final ArrayDeque<FenceFd> queue = new ArrayDeque<>();

    public static final class Holder {
        public static final FenceFdRecycler INSTANCE = new FenceFdRecycler();
    }
}
