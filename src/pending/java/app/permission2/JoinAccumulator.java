package app.permission2;

import app.jalvenor.JalveNorItem;
import app.router.RouteRequest;

public class JoinAccumulator implements io.reactivex.functions.BiConsumer {

    public static final JoinAccumulator INSTANCE = new JoinAccumulator();
    public static volatile JalveNorItem helper;

    public void onResult(RouteRequest routeRequest) {
    }

    public void reset() {
    }

    /**
     * Casts both arguments, so urlRef must be a StringBuilder and target a String. Entries are
     * comma-joined, e.g. "a" then "b" gives "a, b".
     */
    @Override
    public void accept(Object urlRef, Object target) {
        String url = (String) target;
        StringBuilder sanitized = (StringBuilder) urlRef;
        if (sanitized.length() == 0) {
            sanitized.append(url);
        } else {
            sanitized.append(", ").append(url);
        }
    }
}
