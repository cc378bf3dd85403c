/*
 * A JavaCallback that ignores its receiver and arguments, fetches the SellaVel singleton and
 * always returns the integer 99 to the script.
 */
package dsl.runtime;

import com.eclipsesource.v8.JavaCallback;
import com.eclipsesource.v8.V8Array;
import com.eclipsesource.v8.V8Object;
import com.lorvodex.android.sellavel.SellaVel;

public final class DslNoopCallback implements JavaCallback {
    @Override
    public final Object invoke(V8Object receiver, V8Array arguments) {
        SellaVel.Companion.getInstance();
        return 99;
    }
}
