/*
 * Constraint layout that picks one of four layouts from a direction attribute, inflates it into
 * itself, and keeps three child views found by id. The direction is read once in the constructor
 * and cannot change after, because bubbleDirection is final. resetBubble cancels offsetAnimator if
 * one is set, then returns the eye and the bubble container to full opacity and zero horizontal
 * translation.
 */
package com.dorbevo.sigma.run.view;

import android.animation.AnimatorSet;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dorbevo.sigma.run.R;

import me.simple.fwtv.FontWeightTextView;

/**
 * 游戏结束对话气泡视图
 */
public final class GameoverBubbleView extends ConstraintLayout {
    
    // 气泡方向常量
    public static final int BUBBLE_DIRECTION_LEFT_TOP = 0;
    /**
     * These values must match the integers the bubbleDirection attribute yields. Any other value
     * falls through to the right-top layout.
     */
    public static final int BUBBLE_DIRECTION_RIGHT_TOP = 1;
    public static final int BUBBLE_DIRECTION_LEFT_BOTTOM = 2;
    public static final int BUBBLE_DIRECTION_RIGHT_BOTTOM = 3;

    /**
     * findViewById returns null when the chosen layout lacks the id. Every one of the four layouts
     * therefore needs tvMessage, ivEye and container_bubble, because resetBubble uses eyeView and
     * bubbleContainer without a null check.
     */
    public final FontWeightTextView messageView;
    public final ImageView eyeView;
    public final View bubbleContainer;
    public final int bubbleDirection;

    public GameoverBubbleView(Context context) {
        this(context, null);
    }

    public GameoverBubbleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameoverBubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        
        // 读取自定义属性
        int direction = BUBBLE_DIRECTION_RIGHT_TOP; // 默认右上
        // With no attrs, as from the one-argument constructor, the right-top default stays. The
        // TypedArray is recycled right after the read.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GameoverBubbleView, defStyleAttr, 0);
            direction = a.getInt(R.styleable.GameoverBubbleView_bubbleDirection, BUBBLE_DIRECTION_RIGHT_TOP);
            a.recycle();
        }
        bubbleDirection = direction;
        
        // 根据方向选择对应的布局
        int layoutResId;
        // Example: an attribute value of 2 selects view_gameover_bubble_left_bottom, while 7
        // reaches default and selects the right-top layout.
        switch (bubbleDirection) {
            case BUBBLE_DIRECTION_LEFT_BOTTOM:
                layoutResId = R.layout.view_gameover_bubble_left_bottom;
                break;
            case BUBBLE_DIRECTION_RIGHT_BOTTOM:
                layoutResId = R.layout.view_gameover_bubble_right_bottom;
                break;
            case BUBBLE_DIRECTION_LEFT_TOP:
                layoutResId = R.layout.view_gameover_bubble_left_top;
                break;
            case BUBBLE_DIRECTION_RIGHT_TOP:
            default:
                layoutResId = R.layout.view_gameover_bubble_right_top;
                break;
        }
        
        // 加载布局
        LayoutInflater.from(context).inflate(layoutResId, this, true);
        
        messageView = findViewById(R.id.tvMessage);
        eyeView = findViewById(R.id.ivEye);
        bubbleContainer = findViewById(R.id.container_bubble);
    }
    
    /**
     * 获取气泡方向
     */
    public final int getBubbleDirection() {
        return bubbleDirection;
    }

    /**
     * Nothing in this class assigns it a non-null value. An animation stored here is stopped and
     * dropped by resetBubble.
     */
    public AnimatorSet offsetAnimator;

    public final void resetBubble() {
        // Cancelled before the values are reset, so a running animation cannot overwrite them
        // afterwards.
        if (offsetAnimator != null) {
            offsetAnimator.cancel();
        }
        offsetAnimator = null;
        
        // 重置眼睛透明度
        eyeView.setAlpha(1f);
        // 重置对话气泡容器的透明度和位置
        // 直接设置到原位（0f是初始状态，即layout.xml中定义的位置）
        bubbleContainer.setAlpha(1f);
        // Translation 0 puts the container back at its laid-out position. Only X is reset here.
        bubbleContainer.setTranslationX(0f);
    }
}
