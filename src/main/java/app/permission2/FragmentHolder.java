/*
 * Lazily finds or adds the headless RxPermissionsFragment under the tag "l" in the given
 * FragmentManager and caches it, so PermissionRequester can read that fragment's pending requests.
 * The lookup runs under the holder's own lock, so concurrent callers get the same instance.
 */
package app.permission2;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.lorvodex.utils.rxpermission.RxPermissionsFragment;

public final class FragmentHolder {
    public final FragmentManager fragmentManager;
    public RxPermissionsFragment fragment;

    public final PermissionRequester permissionRequester;

    public FragmentHolder(PermissionRequester permissionRequester, FragmentManager fragmentManager) {
        this.permissionRequester = permissionRequester;
        this.fragmentManager = fragmentManager;
    }

    public final RxPermissionsFragment getOrCreateFragment() {
        synchronized(this) {
            if (this.fragment == null) {
                FragmentManager fragmentManager = this.fragmentManager;
                // Reusing a fragment already registered under "l" keeps a second one from being
                // added to the same manager.
                Fragment existing = fragmentManager.findFragmentByTag("l");
                RxPermissionsFragment rxPermissionsFragment =
                        existing instanceof RxPermissionsFragment ? (RxPermissionsFragment) existing : null;
                if (rxPermissionsFragment == null) {
                    rxPermissionsFragment = new RxPermissionsFragment();
                    // commitNowAllowingStateLoss attaches the fragment synchronously, so it can be
                    // found by tag on the next lookup and is usable before this method returns.
                    fragmentManager.beginTransaction().add(rxPermissionsFragment, "l").commitNowAllowingStateLoss();
                }
                this.fragment = rxPermissionsFragment;
            }
            return this.fragment;
        }
    }
}
