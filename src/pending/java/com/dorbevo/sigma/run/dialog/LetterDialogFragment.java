/*
 * Shows a full-screen letter dialog with a Lottie animation and a read button that appears some
 * time after the animation starts. onCreateView inflates the layout and fills the binding field by
 * hand, failing with a NullPointerException that names the first missing view. onViewCreated then
 * reads that field, so it depends on onCreateView having run first. The delayed ShowLetterRunnable
 * reads the same field when it fires.
 */
package com.dorbevo.sigma.run.dialog;

import android.animation.Animator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.viewbinding.ViewBindings;

import actions.ButtonClickListener;
import actions.LayoutClickListener;
import actions.LazyInitializer;

import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.r;
import com.gyf.immersionbar.i;
import com.dorbevo.sigma.run.R;
import com.dorbevo.sigma.run.databinding.DialogMailLayoutBinding;

import core.Lazy;

import me.simple.fwtv.FontWeightTextView;

/**
 * 信件弹窗
 */
public final class LetterDialogFragment extends DialogFragment {

    public static final Companion companion = new Companion();
    /**
     * Set in onCreateView and not reset anywhere in this class; read by onViewCreated and by
     * ShowLetterRunnable.
     */
    public DialogMailLayoutBinding binding;
    public final Lazy lazyDelegate;

    public LetterDialogFragment() {
        super(R.layout.dialog_mail_layout);
        LazyInitializer initializer = new LazyInitializer(this, 10);
        this.lazyDelegate = new Lazy(initializer);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.dialog_mail_layout, viewGroup, false);
        // Lookups run in the order emil_to_read_btn, then lottieView, with id holding the one
        // currently tried, so the exception names the view that was absent.
        int id = R.id.emil_to_read_btn;
        FontWeightTextView fontWeightTextView = (FontWeightTextView) ViewBindings.findChildViewById(view, id);
        if (fontWeightTextView != null) {
            id = R.id.lottieView;
            LottieAnimationView lottieAnimationView = (LottieAnimationView) ViewBindings.findChildViewById(view, id);
            if (lottieAnimationView != null) {
                // The root is cast to ConstraintLayout, so the layout's root must be one for the
                // binding to be built.
                this.binding = new DialogMailLayoutBinding((ConstraintLayout) view, fontWeightTextView, lottieAnimationView);
                return view;
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        i immersionBar = i.z(this);
        immersionBar.u();
        immersionBar.i();
        int widthPixels = getResources().getDisplayMetrics().widthPixels;
        // 动画视图高度设为屏幕宽度
        DialogMailLayoutBinding dialogMailLayoutBinding2 = this.binding;
        LottieAnimationView lottieAnimationView = dialogMailLayoutBinding2.lottieView;
        DialogMailLayoutBinding dialogMailLayoutBinding3 = this.binding;
        // The height takes the screen's pixel width, so on a screen 1080 pixels wide the animation
        // area is 1080 pixels tall; the params are written back so the new height is applied.
        ViewGroup.LayoutParams layoutParams = dialogMailLayoutBinding3.lottieView.getLayoutParams();
        layoutParams.height = widthPixels;
        lottieAnimationView.setLayoutParams(layoutParams);
        DialogMailLayoutBinding dialogMailLayoutBinding4 = this.binding;
        // Clicks on the root view are routed to a listener built from this fragment and a fixed
        // integer; the read button gets its own listener in the same way at the end of this
        // method.
        dialogMailLayoutBinding4.rootView.setOnClickListener(new LayoutClickListener(this, 14));
        DialogMailLayoutBinding dialogMailLayoutBinding5 = this.binding;
        dialogMailLayoutBinding5.lottieView.a(new Animator.AnimatorListener() {
            @Override
            public final void onAnimationCancel(Animator animator) {
            }

            @Override
            public final void onAnimationEnd(Animator animator) {
            }

            @Override
            public final void onAnimationRepeat(Animator animator) {
            }

            @Override
            public final void onAnimationStart(Animator animator) {
                // 动画开始 2 秒后显示阅读按钮
                r.a(new ShowLetterRunnable(LetterDialogFragment.this), 2000);
            }
        });
        DialogMailLayoutBinding dialogMailLayoutBinding6 = this.binding;
        dialogMailLayoutBinding6.emilToReadBtn.setOnClickListener(new ButtonClickListener(this, 21));
    }

    @Override
    public final int getTheme() {
        // Supplies FullScreenDialog as the theme that DialogFragment uses when it creates the
        // dialog for this fragment.
        return R.style.FullScreenDialog;
    }

    public static final class Companion {
    }
}
