/*
 * Zero-argument callback over the data import fragment whose result depends on type: 0 builds a
 * CustomRefreshHeader from the fragment's context, and any other value returns a Boolean built
 * from the fragment's lifecycle flags.
 */
package app.connect.listener;

import androidx.fragment.app.Fragment;

import com.dorbevo.sigma.connect.fragment.DataImportFragment;
import com.dorbevo.sigma.connect.view.CustomRefreshHeader;

public final class FragmentSupplier implements kotlin.jvm.functions.Function0 {
    public final int type;
    public final DataImportFragment fragment;

    @Override
    public final Object invoke() {
        Fragment fragment = this.fragment;
        switch (type) {
            case 0:
                {
                    // requireContext throws if the fragment has no context, so type 0 must only be
                    // invoked on an attached fragment.
                    return new CustomRefreshHeader(fragment.requireContext(), null);
                }
            default:
                {
                    // True while the fragment is attached and not being removed
                    return fragment.isAdded() && !fragment.isDetached() && !fragment.isRemoving();
                }
        }
    }

    public FragmentSupplier(DataImportFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }
}
