/*
 * Click listener that dispatches on caseIndex. Case 0 shares the piece-collection share bean, case
 * 2 logs and opens the app's permission page in system settings for the marathon camera screen,
 * and any other index does nothing. target and payload are cast per case, so they must match the
 * index the listener was built with.
 */
package com.sellafen.slytherin.biz_common.fragment.collection;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrara.slytherin.data.bean.share.ShareBean;
import com.ixrara.slytherin.data.bean.share.ShareType;
import com.dorbevo.sigma.run.fragment.MarathonCameraFragment;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

import app.log.AppLog;
import settings.SystemSettings;
import app.share.ShareManager;

public final class SwitchClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final Object target;
    public final Object payload;

    public SwitchClickListener(int caseIndex, Object target, Object payload) {
        this.caseIndex = caseIndex;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(View v) {
        // Index 1 has no branch of its own and falls to the default, which does nothing.
        switch (caseIndex) {
            case 0: {
                PieceCollectionShareFragment fragment = (PieceCollectionShareFragment) this.target;
                ShareBean bean = fragment.shareBean;
                // With no share bean the click is ignored. Click code "4" is reported only when
                // sharing starts.
                if (bean != null) {
                    PieceCollectionShareFragment.reportShareClick("4");
                    FragmentActivity activity = fragment.requireActivity();
                    ShareManager.INSTANCE.share(activity, bean, ShareType.QQ);
                }
                break;
            }
            case 2: {
                MarathonCameraFragment fragment = (MarathonCameraFragment) this.target;
                List list = (List) this.payload;

                MarathonCameraFragment.Factory companion = MarathonCameraFragment.Factory;
                AppLog.logDebug("MarathonCameraFragment", "用户点击打开相机权限设置");
                // Opens the app's permission page, where the permissions in the payload list are
                // granted.
                SystemSettings.instance.openAppPermissionPage(fragment.requireContext());
                break;
            }
            default:
                // Open: BannerAdapter.a is the library's private item-click lambda (reads private mOnBannerListener); not callable.
                break;
        }
    }
}
