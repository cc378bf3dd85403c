// Stands in for one of TheRouter's build-time generated route tables (TheRouter's Gradle plugin writes a
// RouterMap__TheRouter__<hash> class per module from its @Route annotations; the plugin isn't run and the
// project holds neither the annotations nor the tables). addRoute() adds this module's routes: none known here;
// routes can still come from assets/therouter/routeMap.json, which StartupTask (app.bootstrap2) reads next.
package a;

public final class RouterMap__TheRouter__705305755 {
    private RouterMap__TheRouter__705305755() {
    }

    public static void addRoute() {
    }
}
