/*
 * Satisfies ViewBinding with no fields and no bind method; only the implicit no-argument
 * constructor creates it.
 */
package com.dorbevo.sigma.connect.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class FragmentRnConnectLayoutBinding implements ViewBinding {

    // This binding keeps no views.
    @Override
    public View getRoot() {
        return null;
    }
}
