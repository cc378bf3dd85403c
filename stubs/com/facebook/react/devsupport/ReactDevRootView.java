// Stand-in for the React Native fork's dev-support root view (not served; react-android 0.72 has none): the root
// that dev tooling shows instead of an app's root view. Nothing here creates one, so monitors never meet it.
package com.facebook.react.devsupport;

import android.content.Context;
import android.widget.FrameLayout;

public class ReactDevRootView extends FrameLayout {
    public ReactDevRootView(Context context) {
        super(context);
    }
}
