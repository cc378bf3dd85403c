/*
 * Holds, in final fields, the host strings, the dev view and the dialog builder used together by a
 * developer menu.
 */
package app.reactnative3;

import com.lorvodex.xhsreactnative.ui.ReactDevView;

import layout.DevMenuDialogBuilder;

public final class DevMenuState {
    public final DevMenuDialogBuilder callback;
    public final String[] hosts;
    public final ReactDevView devView;

    public DevMenuState(String[] hosts, ReactDevView devView, DevMenuDialogBuilder callback) {
        this.hosts = hosts;
        this.devView = devView;
        this.callback = callback;
    }
}
