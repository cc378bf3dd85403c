/*
 * Dropdown window that shows a ListView over a mask view. Construction inflates the content, makes
 * the window focusable and outside-touchable, and wires item clicks, click tracking and mask
 * clicks. Showing goes through FixedPopupWindow's deferred show, then shows the mask and posts a
 * task on the content view. dismiss() slides the list up instead of closing at once, while
 * dismissWithoutAnimation closes right away. The dismiss listener is wrapped so the mask is hidden
 * before the caller's listener runs.
 */
package com.dorbevo.sigma.album.select.widget;

import com.dorbevo.sigma.camvault.R;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ListView;
import android.widget.PopupWindow;

import track.ViewTracker;

import app.zalnoren.proto.EventType;

import com.dorbevo.sigma.album.api.data.MaterialSelectPageCfg;

import viewext.ViewExtensions;

import popup.DismissAnimatorListener;
import popup.ListItemClickListener;

import clicks.IndexedClickListener;

import observers.AccountRefreshObserver;

import runnables.PostShowRunnable;

/**
 * 功能：通用列表弹窗
 */
public final class CommonListPopWindow extends FixedPopupWindow {
    public static final int DEFAULT_FLAG;

    public ListView contentListView;

    public View maskView;

    public OnItemSelectedListener onItemSelectedListener;

    public MaterialSelectPageCfg selectConfig;

    static {
        DEFAULT_FLAG = 0;
    }


    public CommonListPopWindow(Context context) {
        super(context);
        // Inflated with no parent, so the root's own layout_ attributes are not applied.
        View inflate = LayoutInflater.from(context).inflate(R.layout.capa_common_layout_list_popup, null);
        setContentView(inflate);
        // A transparent background, together with focusable and outside-touchable, lets a touch
        // outside the window dismiss it; that goes through the overridden dismiss, so it animates
        // too.
        setBackgroundDrawable(new ColorDrawable(0));
        setFocusable(true);
        setOutsideTouchable(true);
        this.maskView = inflate.findViewById(R.id.popMaskView);
        ListView listView = (ListView) inflate.findViewById(R.id.contentListView);
        if (listView != null) {
            ViewExtensions.applyDefaultStyle(listView);
        }
        this.contentListView = listView;
        if (listView != null) {
            listView.setOnItemClickListener(new ListItemClickListener(this));
        }
        // selectConfig is still null at this point, so every construction binds the list for click
        // tracking; a config assigned later does not undo that.
        MaterialSelectPageCfg materialSelectPageCfg = this.selectConfig;
        if (materialSelectPageCfg == null || materialSelectPageCfg.trackEnabled) {
            ViewTracker.instance.bind(this.contentListView, EventType.CLICK, 3262, null);
        }
        View view = this.maskView;
        if (view != null) {
            view.setOnClickListener(new IndexedClickListener(this, 10));
        }
    }

    /**
     * Slides the list up by its own height over 300 ms and hands the end of the animation to
     * DismissAnimatorListener. With no list view, no animation starts and this method returns
     * without closing anything.
     */
    public final void animateDismiss() {
        View view = this.contentListView;
        AccountRefreshObserver accountRefreshObserver = new AccountRefreshObserver(this, 3);
        if (view != null) {
            int height = view.getHeight();
            view.clearAnimation();
            view.animate().translationY(-height).setDuration(300L).setInterpolator(new AccelerateDecelerateInterpolator()).setListener(new DismissAnimatorListener(accountRefreshObserver)).start();
        }
    }

    /**
     * Sends every dismiss, outside touches included, through the slide-out animation; use
     * dismissWithoutAnimation to close at once.
     */
    @Override
    public final void dismiss() {
        animateDismiss();
    }

    @Override
    public final void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        // The caller's listener is wrapped, so the mask is hidden before it runs, and a null
        // listener still hides the mask.
        super.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                View view = maskView;
                if (view != null) {
                    ViewExtensions.hide(view);
                }
                if (onDismissListener != null) {
                    onDismissListener.onDismiss();
                }
            }
        });
    }

    /**
     * The inherited show is posted to the anchor and is skipped if the window is already showing,
     * but the mask is shown right away and a task is posted on the content view either way.
     */
    @Override
    public final void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        View view = this.maskView;
        if (view != null) {
            ViewExtensions.show(view);
        }
        getContentView().post(new PostShowRunnable(this, 10));
    }

    public CommonListPopWindow(Context context, AttributeSet attributeSet) {
        this(context);

    }

    public CommonListPopWindow(Context context, AttributeSet attributeSet, int defStyleAttr) {
        this(context, attributeSet);

    }

    /**
     * Calls PopupWindow.dismiss directly, which skips the slide-out and closes the window at once.
     */
    public static void dismissWithoutAnimation(CommonListPopWindow window) {
        window.superDismiss();
    }

    /**
     * Single-method callback that receives a list position; the owner assigns it to
     * onItemSelectedListener.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    // Bypasses the animated dismiss override.
    private void superDismiss() {
        super.dismiss();
    }
}
