/*
 * An RxJava source whose subscribe behaviour is chosen by the kind given at construction. Kinds 0
 * and 1 hand the emitter to ReactBundleManager's subscribeBundleState and subscribeBundleList. Any
 * other kind reads the "need_update_list" entry from ReactResourceConfig and parses it as a
 * ReactBundleList with Gson. It emits the list if parsing produced one and completes in every
 * case.
 */
package app.reactnative.bundle;

import com.google.gson.Gson;
import com.lorvodex.xhsreactnative.resource.ReactBundleManager;
import com.lorvodex.xhsreactnative.resource.ReactBundleUpdater;

import app.elvaro.ReactResourceConfig;
import webresource.ReactBundleList;

// Stays out: ReactBundleManager.kt writes these Observable.create lambdas inline in updateBundles/forceDiffUpdate and holds no subscribeBundleState/subscribeBundleList; nothing builds this class.
public final class ReactBundleCallback implements io.reactivex.ObservableOnSubscribe {
    public final int kind;

    @Override
    public final void subscribe(io.reactivex.ObservableEmitter emitter) {
        switch (this.kind) {
            case 0:
                ReactBundleManager.subscribeBundleState(emitter);
                return;
            case 1:
                ReactBundleManager.subscribeBundleList(emitter);
                return;
            default:
                // Emits the stored update list, if it can be read, then completes
                boolean bsPatchEnabled = ReactBundleUpdater.bsPatchEnabled;
                ReactBundleList updateList = null;
                String configString = ReactResourceConfig.INSTANCE.getConfig("need_update_list", null);
                if (configString != null) {
                    try {
                        // A malformed string is swallowed and handled like a missing entry, so
                        // subscribers just see completion with no item.
                        updateList = new Gson().fromJson(configString, ReactBundleList.class);
                    } catch (Exception unused) {
                    }
                }
                // The null check matters because RxJava 2 does not accept null items in onNext.
                if (updateList != null) {
                    emitter.onNext(updateList);
                }
                emitter.onComplete();
                return;
        }
    }

    public ReactBundleCallback(int kind) {
        this.kind = kind;
    }
}
