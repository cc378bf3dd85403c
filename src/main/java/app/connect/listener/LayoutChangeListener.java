/*
 * Layout change listener shared by two fragments, with behaviour chosen by type. For type 0 the
 * fragment must be a GaoChiConnectFragment: the listener logs the new top and bottom and
 * dispatches a ConnectStateUpdater with the view's laid-out height to that fragment's view model.
 * Any other type casts the fragment to HomeFragment and returns.
 */
package app.connect.listener;

import android.view.View;

import com.sellafen.slytherin.biz_common.base.fragment.BaseFragment;
import com.dorbevo.sigma.connect.fragment.GaoChiConnectFragment;
import com.dorbevo.sigma.home.HomeFragment;
import app.connect2.ConnectStateUpdater;
import app.log.AppLog;
import mvi.AgeSettingStore;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final int type;
    public final BaseFragment fragment;

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        switch (type) {
            case 0:
                {
                    GaoChiConnectFragment fragment = (GaoChiConnectFragment) this.fragment;
                    AppLog.logWarn(GaoChiConnectFragment.class.getSimpleName(), "top:" + top + ",bottom:" + bottom);
                    AgeSettingStore viewModel = fragment.getViewModel();
                    // The height is bottom minus top in pixels; for example, top 120 and bottom
                    // 860 give 740. The second argument is fixed at 0.
                    viewModel.dispatch(new ConnectStateUpdater(bottom - top, 0));
                    return;
                }
            default:
                {
                    HomeFragment fragment = (HomeFragment) this.fragment;
                    // Reads the view's height after layout, which equals bottom minus top.
                    // fragment.onLayoutHeightChanged(view.getHeight()); -- HomeFragment has no height handler to receive it
                    return;
                }
        }
    }

    public LayoutChangeListener(BaseFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }
}
