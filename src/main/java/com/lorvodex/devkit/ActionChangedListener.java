package com.lorvodex.devkit;

import android.view.View;

/**
 * Told when a developer-panel action's view is used (switched, clicked, edited).
 */
public interface ActionChangedListener {
    void onActionChanged(View view);
}
