/*
 * Wraps a FragmentActivity or Fragment, keeping a FragmentHolder over its fragment manager plus
 * the application context. requestPermissions merges the caller's trigger with an optional extra
 * emission and flat-maps each item through PermissionRequestMapper for the given permissions.
 */
package app.permission2;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;

import java.util.Arrays;

public final class PermissionRequester {
    public static final Object EMPTY_MARKER = new Object();
    public final FragmentHolder holder;
    public final Context context;

    public PermissionRequester(FragmentActivity activity) {
        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
        this.holder = new FragmentHolder(this, supportFragmentManager);
        this.context = activity.getApplicationContext();
    }

    public static final Observable<PermissionState> requestPermissions(PermissionRequester requester, Observable<?> trigger, String... permissions) {
        // An empty permission list is rejected up front with IllegalArgumentException.
        if (permissions.length == 0) {
            throw new IllegalArgumentException("RxPermissions.request/requestEach requires at least one input permission");
        }
        String[] requested = Arrays.copyOf(permissions, permissions.length);
        int index = 0;
        Observable<?> pending;
        // Emits the trigger only when every permission already has a pending request, otherwise stays empty
        while (true) {
            if (index >= requested.length) {
                pending = Observable.just(EMPTY_MARKER);
                break;
            }
            // Reading pending requests calls getOrCreateFragment, so the fragment is attached here
            // if it did not exist; e.g. with two permissions where only the first is pending, the
            // loop stops at index 1 and pending stays empty.
            if (!requester.holder.getOrCreateFragment().getPendingRequests().containsKey(requested[index])) {
                pending = Observable.empty();
                break;
            }
            index++;
        }
        // merge passes every trigger item through and adds EMPTY_MARKER only when all permissions
        // were already pending, so that case proceeds without a new trigger.
        return Observable.merge(trigger, pending).flatMap(new PermissionRequestMapper<Object, Object>(requester, permissions));
    }

    public PermissionRequester(Fragment activity) {
        FragmentManager childFragmentManager = activity.getChildFragmentManager();
        this.holder = new FragmentHolder(this, childFragmentManager);
        // getContext returns null for a Fragment not attached to a host, and then context is left
        // null.
        Context context = activity.getContext();
        if (context != null) {
            this.context = context.getApplicationContext();
        } else {
            this.context = null;
        }
    }
}
