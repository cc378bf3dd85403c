/*
 * Provides a singleton that is both a TheRouter NavigationCallback, whose lost and arrival
 * callbacks forward to empty hooks, and an RxJava BiConsumer that joins strings into a
 * StringBuilder.
 */
package app.permission2;

import app.jalvenor.JalveNorItem;
import com.therouter.router.Navigator;
import com.therouter.router.interceptor.NavigationCallback;

public class JoinAccumulator extends NavigationCallback implements io.reactivex.functions.BiConsumer {

    public static final JoinAccumulator INSTANCE = new JoinAccumulator();
    public static volatile JalveNorItem helper;

    // A route that no page declares: TheRouter reports it lost.
    public void onResult(Navigator routeRequest) {
    }

    // The route reached its page.
    public void reset() {
    }

    @Override
    public void onLost(Navigator navigator, int requestCode) {
        onResult(navigator);
    }

    @Override
    public void onArrival(Navigator navigator) {
        reset();
    }

    @Override
    public void accept(Object urlRef, Object target) {
        // The first argument must be a StringBuilder and the second a String, or the casts throw
        // ClassCastException; e.g. accepting "a" then "b" leaves "a, b".
        String url = (String) target;
        StringBuilder sanitized = (StringBuilder) urlRef;
        if (sanitized.length() == 0) {
            sanitized.append(url);
        } else {
            sanitized.append(", ").append(url);
        }
    }
}
