// Stands in for the React Native fork's com.facebook.react.infra.ReactViewNonBlockStatusCallback (not served):
// asked by the fork's ReactViewGroup whether a view sits inside a non-blocking container, whose touches pass
// through to the page below.
package com.facebook.react.infra;

import android.view.View;

public interface ReactViewNonBlockStatusCallback {
    boolean isInNonBlockContainer(View view);
}
