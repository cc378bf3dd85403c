/*
 * UIBlock that React Native's UI manager runs with the native view hierarchy. It reports a string
 * for the stored view tag and activity to a Kotlin callback, along with any exception caught.
 */
package app.bridge10;

import android.app.Activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import com.facebook.react.uimanager.NativeViewHierarchyManager;
import com.facebook.react.uimanager.UIBlock;

public final class ViewInfoBlock implements UIBlock {
    public final Activity activity;
    public final Function2<String, Exception, Unit> callback;
    public final int viewTag;

    public ViewInfoBlock(int viewTag, Activity activity, Function2<String, Exception, Unit> callback) {
        this.viewTag = viewTag;
        this.activity = activity;
        this.callback = callback;
    }

    @Override // com.facebook.react.uimanager.UIBlock
    public final void execute(NativeViewHierarchyManager nativeViewHierarchyManager) {
        int tag = this.viewTag;
        Activity activity = this.activity;
        String str = "";
        Exception error = null;
        try {
            // CadenceSequenceAdapter.describeView(tag, manager, activity): no snapshot helper of this form exists in the sources or libraries; str stays "".
        } catch (Exception ex) {
            error = ex;
        }
        Function2<String, Exception, Unit> callback = this.callback;
        // An empty string is passed with whatever exception was caught, which is null if none was;
        // a non-empty string is passed with a null error.
        if (str.length() == 0) {
            callback.invoke("", error);
        } else {
            callback.invoke(str, null);
        }
    }
}
