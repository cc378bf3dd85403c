/*
 * A bottom tab bar that inflates its own layout, binds its child views by ID and switches among
 * the Trail, Chat and Profile tabs. Profile-label clicks, and a lambda handed to d.c with the
 * start-run label, go into selectTab. selectTab hides the Sig notice for Chat, tells the listener,
 * redraws labels, divider and the start-run background, and then records currentTab. The centre
 * Sig layout only forwards clicks to onAddClick. The first tab depends on whether TabLocator is
 * enabled.
 */
package com.dorbevo.sigma.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.ViewPostedTask;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import animation.PostAction;

import com.blankj.utilcode.util.d;
import com.dorbevo.sigma.R;
import com.dorbevo.sigma.databinding.WidgetBottomTabBinding;
import com.airbnb.lottie.LottieAnimationView;
import com.lorvodex.utils.core.ListUtils;

import kotlin.jvm.internal.Intrinsics;

import hometab.HideNoticeRunnable;
import hometab.TabType;

import java.util.Iterator;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import locator.TabLocator;

import logging.Logger;

import me.simple.fwtv.FontWeightTextView;

public final class BottomTabLayout extends ConstraintLayout {
    public static final int DEFAULT_TAB = 0;
    public final void setOnAddClick(Function0<Unit> onAddClick) {
        this.onAddClick = onAddClick;
    }

    public final void setOnTabSelectedListener(Function1<? super TabType, Unit> onTabSelectedListener) {
        this.onTabSelectedListener = onTabSelectedListener;
    }
    public WidgetBottomTabBinding binding;
    public TabInteractionListener tabInteractionListener;
    /**
     * Written only after the listener and visuals have run, so inside the listener callback it
     * still names the previous tab.
     */
    public TabType currentTab;
    public Function0<Unit> onAddClick;
    /**
     * Both callbacks start null and run only when set. The constructor's own selectTab runs before
     * any setter can be called, so the first selection never reaches onTabSelectedListener.
     */
    public Function1<? super TabType, Unit> onTabSelectedListener;

    public BottomTabLayout(Context context) {
        this(context, null);
    }
    
    public BottomTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public BottomTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflated without attaching and then added, so the inflated ConstraintLayout becomes a
        // child of this layout.
        View root = LayoutInflater.from(context).inflate(R.layout.widget_bottom_tab, this, false);
        addView(root);
        // 绑定布局中的子View，缺失时抛出异常
        int id;
        // id always holds the most recently looked-up ID, and the block is left at the first
        // missing view. For example, if tv_profile is absent, binding stays null and id is
        // R.id.tv_profile.
        bind:
        {
            id = R.id.iv_start_run_bg;
            ImageView ivStartRunBg = ViewBindings.findChildViewById(root, id);
            if (ivStartRunBg == null) {
                break bind;
            }
            id = R.id.lottie_sig_face;
            LottieAnimationView lottieSigFace = ViewBindings.findChildViewById(root, id);
            if (lottieSigFace == null) {
                break bind;
            }
            id = R.id.lottie_sig_light;
            LottieAnimationView lottieSigLight = ViewBindings.findChildViewById(root, id);
            if (lottieSigLight == null) {
                break bind;
            }
            id = R.id.tab_sig_layout;
            FrameLayout tabSigLayout = ViewBindings.findChildViewById(root, id);
            if (tabSigLayout == null) {
                break bind;
            }
            id = R.id.tv_profile;
            FontWeightTextView tvProfile = ViewBindings.findChildViewById(root, id);
            if (tvProfile == null) {
                break bind;
            }
            id = R.id.tv_sigma_chat;
            FontWeightTextView tvSigmaChat = ViewBindings.findChildViewById(root, id);
            if (tvSigmaChat == null) {
                break bind;
            }
            id = R.id.tv_start_run;
            FontWeightTextView tvStartRun = ViewBindings.findChildViewById(root, id);
            if (tvStartRun == null) {
                break bind;
            }
            id = R.id.view_divider;
            View viewDivider = ViewBindings.findChildViewById(root, id);
            if (viewDivider == null) {
                break bind;
            }
            binding = new WidgetBottomTabBinding((ConstraintLayout) root, ivStartRunBg, lottieSigFace,
                    lottieSigLight, tabSigLayout, tvProfile, tvSigmaChat, tvStartRun, viewDivider);
        }
        // binding is still null only after an early break, so the message names the resource that
        // id points to.
        if (binding == null) {
            String resourceName = root.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        currentTab = TabType.Trail;//设置当前Tab为trail

        Logger.log("run_core", "是否定位tab: " + TabLocator.INSTANCE.isEnabled());

        binding.tabSigLayout.setOnClickListener(view -> {
            if (onAddClick != null) {
                onAddClick.invoke();
            }
        });
        d.c(this.binding.tvStartRun, 500L, view -> selectTab(TabType.Trail));
        binding.tvProfile.setOnClickListener(view ->{
            //点击profile时显示profile
            selectTab(TabType.Profile);
        });

        // Runs after the click handlers are attached. It overrides the Trail value just stored in
        // currentTab, opening on Trail when TabLocator is enabled and on Profile otherwise.
        if (TabLocator.INSTANCE.isEnabled()) {
            selectTab(TabType.Trail);
        } else {
            selectTab(TabType.Profile);
        }
    }

    /**
     * Nothing short-circuits a repeat of the current tab, so the listener fires again and, for
     * Trail, the background animation restarts. Only Chat has a tab-specific step, hiding the Sig
     * notice without forcing.
     */
    public final void selectTab(TabType newTab) {
        switch (newTab) {
            case Trail:
                break;
            case Chat:
                hideSigNotice(false);//隐藏通知
                break;
            case Profile:
                break;
        }

        // 通知外部Tab切换
        if (onTabSelectedListener != null) {
            onTabSelectedListener.invoke(newTab);
        }

        // 更新Tab视觉状态
        updateTabVisuals(newTab);
        currentTab = newTab;
    }

    private void updateTabVisuals(TabType tab){
        // The whole bar is marked selected for Chat and Profile, and unselected for Trail.
        boolean isSelected = false;
        switch (tab) {
            case Trail:
                isSelected = false;
                break;
            case Chat:
                isSelected = true;
                break;
            case Profile:
                isSelected = true;
                break;
        }
        setSelected(isSelected);

        //更新文本内容
        String trailText = "开跑";
        switch (tab) {
            case Trail:
                trailText = "开跑!";
                break;
        }
        if (!Intrinsics.areEqual(binding.tvStartRun.getText(), trailText)) {
            binding.tvStartRun.setText(trailText);
        }

        //更新文本大小
        float textSize = 17.0f;
        switch (tab) {
            case Chat:
                textSize = 18.0f;
                break;
            case Profile:
                textSize = 17.0f;
                break;
            case Trail:
                textSize = 17.0f;
                break;
        }
        if (binding.tvSigmaChat.getTextSize() != textSize) {
            binding.tvSigmaChat.setTextSize(textSize);
        }

        //更新分割线可见性
        boolean isEffectVisible = false;
        switch (tab) {
            case Trail:
                isEffectVisible = true;
                break;
            case Chat:
                isEffectVisible = false;
                break;
            case Profile:
                isEffectVisible = true;
                break;
        }

        //更新Tab文本选中状态
        binding.viewDivider.setVisibility(isEffectVisible ? 0 : 8);
        // Every label is dimmed to half alpha and deselected first; the switch then restores only
        // the chosen tab's label.
        Iterator iterator = ListUtils.listOf(new FontWeightTextView[]{binding.tvSigmaChat, binding.tvStartRun,
                binding.tvProfile}).iterator();
        while (iterator.hasNext()) {
            FontWeightTextView textView = (FontWeightTextView) iterator.next();
            textView.setAlpha(0.5f);
            textView.setSelected(false);
        }
        switch (tab) {
            case Trail:
                binding.tvStartRun.setAlpha(1.0f);
                binding.tvStartRun.setSelected(true);
                //开始跑步，跑步Icon
                ImageView ivStartRunBg = binding.ivStartRunBg;
                // Cancelling first and resetting alpha and scale to 0 makes each Trail selection
                // restart the grow-in from scratch. It fades to 1 and scales to 1.04 over 200 ms,
                // then runs PostAction.
                ivStartRunBg.animate().cancel();
                ivStartRunBg.setVisibility(0);
                ivStartRunBg.setAlpha(0.0f);
                ivStartRunBg.setScaleX(0.0f);
                ivStartRunBg.setScaleY(0.0f);
                ivStartRunBg.animate().alpha(1.0f).scaleX(1.04f).scaleY(1.04f).setDuration(200L).withEndAction(new PostAction(ivStartRunBg, 15)).start();
                break;
            case Chat:
                binding.tvSigmaChat.setAlpha(1.0f);
                binding.tvSigmaChat.setSelected(true);
                //隐藏跑步Icon
                ImageView ivStartRunBg1 = binding.ivStartRunBg;
                ivStartRunBg1.animate().cancel();
                // 4 is View.INVISIBLE, so the background keeps its layout space while hidden. Its
                // values are reset so the next Trail selection starts from the same state.
                ivStartRunBg1.setVisibility(4);
                ivStartRunBg1.setAlpha(0.0f);
                ivStartRunBg1.setScaleX(0.0f);
                ivStartRunBg1.setScaleY(0.0f);
                break;
            case Profile:
                binding.tvProfile.setAlpha(1.0f);
                binding.tvProfile.setSelected(true);
                //隐藏跑步Icon
                ImageView ivStartRunBg2 = binding.ivStartRunBg;
                ivStartRunBg2.animate().cancel();
                ivStartRunBg2.setVisibility(4);
                ivStartRunBg2.setAlpha(0.0f);
                ivStartRunBg2.setScaleX(0.0f);
                ivStartRunBg2.setScaleY(0.0f);
                break;
        }
    }

    /**
     * The face and chat-label tasks are posted and run later on the UI thread, while the light
     * animation is set to GONE at once. needForce and this layout are handed to the chat-label
     * task.
     */
    public final void hideSigNotice(boolean needForce) {
        WidgetBottomTabBinding tabBinding = this.binding;
        tabBinding.lottieSigFace.post(new ViewPostedTask(tabBinding, 15));
        tabBinding.lottieSigLight.setVisibility(View.GONE);
        tabBinding.tvSigmaChat.post(new HideNoticeRunnable(tabBinding, needForce, this, 0));
        Logger.log("BottomTabLayout", "隐藏 Sig 通知");
    }

    public final Function0<Unit> getOnAddClick() {
        return this.onAddClick;
    }

    public final Function1<TabType, Unit> getOnTabSelectedListener() {
        return (Function1<TabType, Unit>) this.onTabSelectedListener;
    }
}
