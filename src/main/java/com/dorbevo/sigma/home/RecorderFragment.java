/*
 * Home-tab fragment whose screen is a full-size FrameLayout wrapping a container view built by the
 * ViewContainerFactory that ServiceLoader finds for a fixed sigma route. The three getters hand
 * fixed page name, id and index values to BaseHomeFragment. When no factory is registered, or the
 * factory returns no view, the fragment still returns the empty frame rather than failing.
 */
package com.dorbevo.sigma.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sellafen.slytherin.biz_common.base.fragment.BaseHomeFragment;
import com.lorvodex.spi.service.ServiceLoader;

import app.horizon.host.ViewContainerFactory;

public final class RecorderFragment extends BaseHomeFragment {
    @Override // com.sellafen.slytherin.biz_common.base.fragment.BaseHomeFragment
    public String getPageName() {
        return "tab_page_history";
    }

    @Override // com.sellafen.slytherin.biz_common.base.fragment.BaseHomeFragment
    public String getPageId() {
        return "appframe_page";
    }

    @Override // com.sellafen.slytherin.biz_common.base.fragment.BaseHomeFragment
    public int getPageIndex() {
        return 85140;
    }

    @Override // com.sellafen.slytherin.biz_common.base.fragment.BaseHomeFragment, androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        FrameLayout frameLayout = new FrameLayout(requireContext());
        // The host fills its parent in both directions.
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // getService can yield null, so both the factory and the view it builds are checked before
        // anything is added to the frame.
        ViewContainerFactory service = ServiceLoader.with(ViewContainerFactory.class).getService();
        View containerView = service != null ? service.getEvviNiaContainer(requireActivity(), "sigma://rn/snitch-rn/record?custom_backgroundColor=%230E0E11", null, null, null) : null;
        if (containerView != null) {
            frameLayout.addView(containerView);
        }
        return frameLayout;
    }
}
