/*
 * Runs a full-screen PK dialog fragment whose lifecycle drives a countdown, two PAG animations and
 * delayed work. onViewCreated sets up immersive bars, fires onShowCallback, attaches 500 ms
 * debounced click listeners to the status icon and both cards, sets the next-step text, hides the
 * countdown text and then calls handleYesterdayResult. onResume starts a CountDownTimer from
 * remainingMillis; onStop, onDismiss, onDestroyView and the timer's own finish cancel it. Each
 * time the PAG animation starts, the listener posts a delayed runnable and records it in
 * pendingRunnables, and onDestroyView removes these runnables and stops all animations.
 */
package com.dorbevo.sigma.run.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.h;

import actions.DialogClickListener;

import by.kirich1409.viewbindingdelegate.ViewBindingProperty;

import clicks.LeftCardClickListener;

import com.blankj.utilcode.util.ClickUtils;
import com.sellafen.slytherin.biz_common.base.fragment.BaseDialogFragment;
import com.gyf.immersionbar.ImmersionBar;
import com.dorbevo.sigma.run.R;
import com.dorbevo.sigma.run.databinding.DialogFragmentSchoolPkBinding;
import com.ruffian.library.widget.RConstraintLayout;
import com.ruffian.library.widget.RFrameLayout;

import defaults.DefaultDismissCallback;
import defaults.DefaultShowCallback;

import by.kirich1409.viewbindingdelegate.FragmentViewBindings;

import by.kirich1409.viewbindingdelegate.internal.UtilsKt;

import java.util.ArrayList;

import logging.Logger;

import navigation.BackClickListener;

import org.libpag.PAGView;

import kotlin.reflect.KProperty;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;


/**
 * Full-screen dialog with a countdown and PAG animations. Views are reached only through
 * getViewBindingSafely, because timer ticks, posted runnables and animation callbacks can fire
 * after the view is gone.
 */
// Left out: no caller; its helpers (LeftCardClickListener, defaults.*, navigation.*, minified xx.h) exist in no file, and BaseDialogFragment now wants getPageIndex()/a differently typed getPageId().
public final class SchoolPKDialog extends BaseDialogFragment {
    public static final KProperty<Object>[] viewBindingProperties = new KProperty[]{Reflection.property1(new PropertyReference1Impl(SchoolPKDialog.class, "viewBinding",
            "getViewBinding()Lcom/dorbevo/sigma/run/databinding/DialogFragmentSchoolPkBinding;", 0))};

    /**
     * Null until the first resetCountDownTimer. Each reset replaces it after cancelling the old
     * timer.
     */
    public CountDownTimer countDownTimer;
    /**
     * Public, non-final callbacks: onShowCallback is invoked in onViewCreated and
     * onDismissCallback in onDismiss, and the INSTANCE defaults are used unless replaced before
     * then.
     */
    public DefaultShowCallback onShowCallback = DefaultShowCallback.INSTANCE;
    public DefaultDismissCallback onDismissCallback = DefaultDismissCallback.INSTANCE;
    public final ViewBindingProperty viewBindingDelegate = (ViewBindingProperty) FragmentViewBindings.viewBindingFragmentWithCallbacks(this,
            new SchoolPKDialogBindingFactory(), UtilsKt.emptyVbCallback());

    /**
     * Starts at 4,000 ms and is overwritten on each tick, so a timer rebuilt in onResume resumes
     * from the last tick. For example, if the dialog stops with 2,300 ms left, the next onResume
     * starts a 2,300 ms timer whose text first reads 2S.
     */
    public long remainingMillis = 4000;

    /**
     * Grows by one entry per animation start and is emptied only in onDestroyView.
     */
    public final ArrayList<Runnable> pendingRunnables = new ArrayList<>();

    public final PAGView.PAGViewListener animationListener = new PAGView.PAGViewListener() {
        @Override // org.libpag.PAGView.PAGViewListener
        public final void onAnimationStart(PAGView view) {
            DialogFragmentSchoolPkBinding viewBindingSafely;
            SchoolPKDialog schoolPKDialog = SchoolPKDialog.this;
            // Does nothing once the activity is no longer alive or the view is gone, so no new
            // runnable is queued during teardown.
            if (!schoolPKDialog.isActivityAlive() || (viewBindingSafely = schoolPKDialog.getViewBindingSafely()) == null) {
                return;
            }
            // Kept in the list so onDestroyView can remove it if it has not run yet
            Runnable runnable = new h(schoolPKDialog, 16);
            // Every start of the animation queues another runnable, so repeated starts leave
            // several pending at once.
            viewBindingSafely.rootView.postDelayed(runnable, 2500L);
            schoolPKDialog.pendingRunnables.add(runnable);
        }

        @Override // org.libpag.PAGView.PAGViewListener
        public final void onAnimationCancel(PAGView view) {
        }

        @Override // org.libpag.PAGView.PAGViewListener
        public final void onAnimationEnd(PAGView view) {
        }

        @Override // org.libpag.PAGView.PAGViewListener
        public final void onAnimationRepeat(PAGView view) {
        }

        @Override // org.libpag.PAGView.PAGViewListener
        public final void onAnimationUpdate(PAGView view) {
        }
    };

    public SchoolPKDialog() {
        super(R.layout.dialog_fragment_school_pk);
    }

    /**
     * Returns null instead of throwing when the fragment has no view, is detached, or the delegate
     * fails, and logs any such exception. Callers must recheck for null at each use, which is why
     * onViewCreated calls it again before each block.
     */
    public final DialogFragmentSchoolPkBinding getViewBindingSafely() {
        try {
            if (getView() == null || isDetached()) {
                return null;
            }
            return (DialogFragmentSchoolPkBinding) this.viewBindingDelegate.getValue(this, viewBindingProperties[0]);
        } catch (Exception e2) {
            Logger.error("SchoolPKDialog", "getViewBindingSafely error: " + e2);
            return null;
        }
    }

    public final void onCountDownFinished() {
        // Runs from the timer's onFinish, and cancels through the shared helper.
        cancelCountDownTimer();
        if (isActivityAlive()) {
            getViewBindingSafely();
        }
    }

    @Override // com.sellafen.slytherin.biz_common.base.fragment.BaseDialogFragment
    public final String getPageName() {
        return "";
    }

    public final void handleYesterdayResult() {
        Activity activity = getActivity();
        boolean z11 = false;
        // z11 is true only for a non-null activity that is finishing; a null activity falls
        // through to the binding check.
        if (activity != null && activity.isFinishing()) {
            z11 = true;
        }
        if (z11) {
            safeDismiss();
            return;
        }
        // From onViewCreated, a binding was just obtained, so this path normally reaches the log
        // and safeDismiss; it only returns early if the binding lookup now fails.
        if (getViewBindingSafely() == null) {
            return;
        }
        Logger.info("SchoolPKDialog", "昨日无数据！");
        safeDismiss();
    }

    public final void resetCountDownTimer() {
        try {
            CountDownTimer countDownTimer = this.countDownTimer;
            if (countDownTimer != null) {
                // Cancelling first ensures that at most one timer ever ticks into this fragment.
                countDownTimer.cancel();
            }
            // Ticks every 1,000 ms over the remaining time. onFinish routes through
            // onCountDownFinished so the timer is also cancelled there.
            this.countDownTimer = new CountDownTimer(this.remainingMillis, 1000L) {
                @Override
                public final void onFinish() {
                    SchoolPKDialog.this.onCountDownFinished();
                }

                @Override
                public final void onTick(long millisUntilFinished) {
                    SchoolPKDialog schoolPKDialog = SchoolPKDialog.this;
                    // Remember the remaining time so a restart continues from here
                    schoolPKDialog.remainingMillis = millisUntilFinished;
                    DialogFragmentSchoolPkBinding viewBindingSafely = schoolPKDialog.getViewBindingSafely();
                    if (viewBindingSafely != null) {
                        TextView countdownView = viewBindingSafely.tvCountdownTime;
                        if (countdownView != null) {
                            // Integer division truncates, so 3,999 ms left shows 3S. The text
                            // keeps updating even though onViewCreated hides this view.
                            countdownView.setText(millisUntilFinished / 1000 + "S");
                        }
                    }
                }
            }.start();
        } catch (Exception e2) {
            // If construction fails, the old timer is already cancelled and no new one runs until
            // the next reset.
            Logger.error("SchoolPKDialog", "resetCountDownTimer error: " + e2);
        }
    }

    @Override // com.sellafen.slytherin.biz_common.base.fragment.BaseDialogFragment
    public final int getPageId() {
        return 0;
    }

    @Override // com.sellafen.slytherin.biz_common.base.fragment.BaseDialogFragment
    public final String getPageTitle() {
        return "";
    }

    @Override // com.sellafen.slytherin.biz_common.base.fragment.BaseDialogFragment, androidx.fragment.app.Fragment
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override // androidx.fragment.app.Fragment
    public final void onDestroyView() {
        // Cleanup runs after super.onDestroyView and fully inside try, so a failure is logged
        // without stopping the timer cancel below.
        super.onDestroyView();
        Logger.info("SchoolPKDialog", "dev -> onDestroyView");
        try {
            DialogFragmentSchoolPkBinding viewBindingSafely = getViewBindingSafely();
            if (viewBindingSafely != null) {
                // Each pending runnable is removed from the root and from the three card views,
                // then the list is cleared so it holds no references.
                for (Runnable runnable : this.pendingRunnables) {
                    viewBindingSafely.rootView.removeCallbacks(runnable);
                    viewBindingSafely.cardContainer.removeCallbacks(runnable);
                    viewBindingSafely.flLeft.removeCallbacks(runnable);
                    viewBindingSafely.flRight.removeCallbacks(runnable);
                }
                this.pendingRunnables.clear();
                // Stops both PAG views and cancels property animations on four views, so their
                // callbacks no longer drive views that are being destroyed.
                viewBindingSafely.lottBg.stop();
                viewBindingSafely.ivCurrentPk.stop();
                viewBindingSafely.cardContainer.animate().cancel();
                viewBindingSafely.flLeft.animate().cancel();
                viewBindingSafely.flRight.animate().cancel();
                viewBindingSafely.rootView.animate().cancel();
            }
        } catch (Exception e2) {
            Logger.error("SchoolPKDialog", "onDestroyView cleanup error: " + e2);
        }
        // Outside the try, so the timer is cancelled even if the cleanup above threw.
        cancelCountDownTimer();
    }

    @Override // androidx.fragment.app.DialogFragment, android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        // The timer is cancelled before the dismiss callback runs, so no tick lands after the
        // caller is notified.
        cancelCountDownTimer();
        this.onDismissCallback.invoke();
    }

    @Override // androidx.fragment.app.Fragment
    public final void onPause() {
        super.onPause();
        Logger.info("SchoolPKDialog", "dev -> onPause  = false");
    }

    @Override // androidx.fragment.app.Fragment
    public final void onResume() {
        super.onResume();
        Logger.info("SchoolPKDialog", "dev -> onResume  = false");
        // Pairs with the cancel in onStop: each return to the foreground builds a fresh timer from
        // remainingMillis.
        resetCountDownTimer();
    }

    @Override // androidx.fragment.app.DialogFragment, androidx.fragment.app.Fragment
    public final void onStart() {
        Window window;
        super.onStart();
        Dialog dialog = getDialog();
        // Without a dialog or window there is nothing to size, so the method returns early.
        if (dialog == null || (window = dialog.getWindow()) == null) {
            return;
        }
        // -1 is MATCH_PARENT for both width and height; the transparent background lets the layout
        // draw the whole screen.
        window.setLayout(-1, -1);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override // androidx.fragment.app.Fragment
    public final void onStop() {
        super.onStop();
        Logger.info("SchoolPKDialog", "dev -> onStop  = false");
        cancelCountDownTimer();
    }

    @Override // androidx.fragment.app.Fragment
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        DialogFragmentSchoolPkBinding viewBindingSafely = getViewBindingSafely();
        if (viewBindingSafely != null) {
            // ImmersionBar uses ivPkStatus as the title bar view when it sets up the system bars.
            ImmersionBar.with(this).titleBar(viewBindingSafely.ivPkStatus).init();
            this.onShowCallback.invoke();
            DialogFragmentSchoolPkBinding viewBindingSafely2 = getViewBindingSafely();
            if (viewBindingSafely2 != null) {
                AppCompatImageView appCompatImageView = viewBindingSafely2.ivPkStatus;
                // Taps on the same view within 500 ms after a handled tap are ignored, and each
                // card gets its own listener.
                ClickUtils.applySingleDebouncing(appCompatImageView, 500L, new DialogClickListener(this, 20));
                RFrameLayout rFrameLayout = viewBindingSafely2.flLeft;
                ClickUtils.applySingleDebouncing(rFrameLayout, 500L, new LeftCardClickListener(this, 21));
                RConstraintLayout rConstraintLayout = viewBindingSafely2.flRight;
                ClickUtils.applySingleDebouncing(rConstraintLayout, 500L, new BackClickListener(this, 19));
            }
            DialogFragmentSchoolPkBinding viewBindingSafely3 = getViewBindingSafely();
            if (viewBindingSafely3 != null) {
                viewBindingSafely3.tvNextPk.setText("查看赛事结果");
                // 8 is View.GONE, so the countdown text takes no space even while the timer
                // updates it.
                viewBindingSafely3.tvCountdownTime.setVisibility(8);
                handleYesterdayResult();
            }
        }
    }

    public final void cancelCountDownTimer() {
        // Logged at error level on every call, and called from several lifecycle paths, so one
        // dismissal can log it more than once; cancelling an already cancelled timer is harmless.
        Logger.error("SchoolPKDialog", "cancelCountDownTimer");
        try {
            CountDownTimer countDownTimer = this.countDownTimer;
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        } catch (Exception e2) {
            Logger.error("SchoolPKDialog", "cancelCountDownTimer error: " + e2);
        }
    }
}
