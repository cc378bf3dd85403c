/*
 * Contract with one method that takes a string, a Context and an int.
 */
package app.reactnative4;

import android.content.Context;

public interface ReactNativeRouter {
    void openRN(String str, Context context, int i);
}
