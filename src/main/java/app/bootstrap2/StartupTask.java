/*
 * Runs one of several start-up or background actions, picked by the integer given to the
 * constructor: logging out, writing a fixed debug line for one of two camera fragments, loading
 * the router's route table, passing false to LongLinkManager.onAppStatusChanged, or warming up an
 * instance through XhsRNInstanceManager. The route-table case is the long one: it calls addRoute
 * on six route map classes, marks the registry initialized, merges routes read from an asset JSON
 * file, then posts a ResetTask to the main thread.
 */
package app.bootstrap2;

import a.RouterMap__TheRouter__1082496252;
import a.RouterMap__TheRouter__1490280856;
import a.RouterMap__TheRouter__1893097158;
import a.RouterMap__TheRouter__2024174844;
import a.RouterMap__TheRouter__510501479;
import a.RouterMap__TheRouter__705305755;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.text.TextUtils;

import app.account3.AccountManager;
import app.dispatch4.ResetTask;
import app.log.AppLog;
import app.longlink.send.LongLinkManager;

import com.dorbevo.sigma.run.fragment.MarathonCameraFragment;
import com.dorbevo.sigma.run.fragment.RunCameraFragment;
import com.therouter.router.RouteItem;
import com.therouter.InnerTheRouterContentProviderKt;
import com.therouter.TheRouterKt;
import com.therouter.TheRouterThreadPool;
import com.google.gson.reflect.TypeToken;
import app.router.RoutePatternMap;
import app.router.RouteRegistry;
import kotlin.io.CloseableKt;
import com.lorvodex.xhsreactnative.engine.XhsRNInstanceManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.List;

public final class StartupTask implements Runnable {
    /**
     * Chosen once at construction; values 0 to 4 select a case and every other value, negative
     * ones included, falls to the default warm-up.
     */
    public final int mode;

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                AccountManager.INSTANCE.getClass();
                AccountManager.logout(null);
                return;
            case 1:
                MarathonCameraFragment.Factory marathonCompanion = MarathonCameraFragment.Factory;
                // Modes 1 and 2 do nothing beyond writing a fixed debug line under the fragment's
                // tag.
                AppLog.logDebug("MarathonCameraFragment", "手势缩放结束");
                return;
            case 2:
                RunCameraFragment.Companion companion = RunCameraFragment.Companion;
                AppLog.logDebug("RunCameraFragment", "手势缩放结束");
                return;
            case 3:
                RoutePatternMap<RouteItem> routePatternMap = RouteRegistry.routes;
                TheRouterKt.debug("RouteMap", "will be add route map from： initDefaultRouteMap()", () -> kotlin.Unit.INSTANCE);
                // Each route map registers inside its own try, so a Throwable from one is printed
                // and the remaining ones still run.
                try {
                    RouterMap__TheRouter__1082496252.addRoute();
                } catch (Throwable th) {
                    th.printStackTrace();
                }
                try {
                    RouterMap__TheRouter__1490280856.addRoute();
                } catch (Throwable th2) {
                    th2.printStackTrace();
                }
                try {
                    RouterMap__TheRouter__1893097158.addRoute();
                } catch (Throwable th3) {
                    th3.printStackTrace();
                }
                try {
                    RouterMap__TheRouter__2024174844.addRoute();
                } catch (Throwable th4) {
                    th4.printStackTrace();
                }
                try {
                    RouterMap__TheRouter__510501479.addRoute();
                } catch (Throwable th5) {
                    th5.printStackTrace();
                }
                try {
                    RouterMap__TheRouter__705305755.addRoute();
                } catch (Throwable th6) {
                    th6.printStackTrace();
                }
                // The flag is set before the asset file is read, so it is true even when that read
                // fails or finds nothing.
                RouteRegistry.initialized = true;
                try {
                    Context context = InnerTheRouterContentProviderKt.getApplicationContext();
                    Resources resources;
                    AssetManager assets = (context == null || (resources = context.getResources()) == null) ? null : resources.getAssets();
                    // With no context, resources or assets, the stream is null and the
                    // InputStreamReader constructor throws a NullPointerException, which the outer
                    // catch reports as a debug message.
                    InputStreamReader inputStreamReader = new InputStreamReader(assets != null ? assets.open("therouter/routeMap.json") : null, Charset.forName("UTF-8"));
                    // Both readers are closed in the same order and manner as Kotlin's use {}
                    try {
                        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                        try {
                            StringBuilder builder = new StringBuilder();
                            while (true) {
                                String line = bufferedReader.readLine();
                                if (line == null) {
                                    break;
                                }
                                builder.append(line);
                                // A newline follows every line, the last included, so two lines x
                                // and y give x, newline, y, newline.
                                builder.append("\n");
                            }
                            String content = builder.toString();
                            TheRouterKt.debug("RouteMap", "will be add route map from assets: " + content, () -> kotlin.Unit.INSTANCE);
                            // Only a file with no lines at all yields empty content and skips
                            // parsing; otherwise the text is read as a list of RouteItem.
                            if (!TextUtils.isEmpty(content)) {
                                Collection collection = (Collection) (List) RouteRegistry.gson.fromJson(content, new TypeToken<List<RouteItem>>() {}.getType());
                                // The whole list is added while holding the RouteRegistry class
                                // monitor, keeping other holders of that lock out until every item
                                // is in.
                                synchronized (RouteRegistry.class) {
                                    if (!collection.isEmpty()) {
                                        for (RouteItem item : (Collection<RouteItem>) collection) {
                                            RouteRegistry.addRoute(item);
                                        }
                                    }
                                }
                            }
                        } catch (Throwable th) {
                            // Closes the reader with the original error attached, then rethrows;
                            // an Exception reaches the outer catch, any other Throwable leaves
                            // run().
                            CloseableKt.closeFinally(bufferedReader, th);
                            throw th;
                        }
                        CloseableKt.closeFinally(bufferedReader, null);
                    } catch (Throwable th) {
                        CloseableKt.closeFinally(inputStreamReader, th);
                        throw th;
                    }
                    CloseableKt.closeFinally(inputStreamReader, null);
                } catch (Exception e) {
                    TheRouterKt.debug("RouteMap", "initRouteMap InputStreamReader error", () -> { e.printStackTrace(); return kotlin.Unit.INSTANCE; });
                }
                // Reached after any Exception in the asset read has been caught, so it is posted
                // even when no asset routes were added.
                TheRouterThreadPool.executeInMainThread(new ResetTask(2));
                return;
            case 4:
                LongLinkManager.onAppStatusChanged(LongLinkManager.INSTANCE, false);
                return;
            default:
                XhsRNInstanceManager.INSTANCE.warmupInstance();
                return;
        }
    }

    public StartupTask(int i) {
        this.mode = i;
    }
}
