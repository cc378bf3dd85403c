/*
 * Base for native bridge objects: the lifecycle callbacks default to no-ops, and subclasses expose
 * string-keyed handlers, synchronous ones that return a NativeResult and asynchronous ones that
 * report through a ResultListener2. Both handler maps default to empty.
 */
package app.horizon.result;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public abstract class BridgeBase {
    public Context context;

    public void onActivityResult(int i, int i2, Intent intent) {
    }

    public void onDestroy() {
    }

    public void onPause() {
    }

    public Map<String, Function2<HashMap<String, Object>, ResultListener2, Unit>> getAsyncHandlers() {
        return MapsKt.emptyMap();
    }

    public Map<String, Function1<HashMap<String, Object>, NativeResult>> getHandlers() {
        return MapsKt.emptyMap();
    }
}
