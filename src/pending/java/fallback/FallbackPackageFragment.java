package fallback;

import m90.h0_2;

/**
 * Package fragment whose member scope is fixed.
 */
public final class FallbackPackageFragment extends h0_2 {

    public FallbackPackageFragment(j90.u_2 module, ga0.b_2 fqName) {
        super(module, fqName);
    }

    @Override
    public final pa0.i_2 j() {
        return pa0.i_2.b_2.b;
    }

}
