/*
 * Declares a shared JS runtime: init from a Bundle, init-state queries, OkHttp client re-init,
 * diff update by a list of bundle names, and opening with a request code.
 */
package app.horizon.host;

import android.content.Context;
import android.os.Bundle;

import kotlin.jvm.functions.Function1;

public interface GlobalJsRuntime {

    void initRn(Context context, Bundle bundle);

    boolean isInInitIng();

    boolean isInit();

    void reInitRnOkhttpClient(Context context);

    void rnBundleDiffUpdate(String[] bundleNameList);

    void open(Context context,
              Bundle bundle,
              int requestCode,
              Function1<? super String, ? extends Class<?>> clazz2);

}
