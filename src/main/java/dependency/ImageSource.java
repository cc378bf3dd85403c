package dependency;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * What the map code asks of the app (com.dorbevo.sigma.map.DependencyProxyImpl, an @Service): run
 * an action once permissions are granted, and the location permission/GPS guide dialog.
 */
public interface ImageSource {
    /**
     * target is an Activity, a Fragment or a Context; onGranted runs once permissions are granted,
     * onDenied when they are refused. The four ints are the caller's extra request values.
     */
    void execWithPermission(Object target, String[] permissions, Function0<Unit> onGranted, Function0<Unit> onDenied, int i5, int i10, int i11, int i12);

    /**
     * gpsClosed: the location switch is off (else the permission is missing).
     */
    void showPermissionGpsDialog(Context context, boolean gpsClosed);
}
