/*
 * Provides a two-button zoom selector for a camera view, mapping button index 0 to 1.0x and index
 * 1 to 2.0x. User clicks go through selectZoom, which stores the index, restyles the buttons and
 * passes the float ratio to the optional listener. Feedback from the camera goes through
 * setZoomLevel or setZoomIndexSilently instead; these update the selection without calling the
 * listener. The shared state is currentIndex plus the ordered zoomButtons list. updateZoomLabels
 * and restoreButtonLabels change only the button text, never the selection.
 */
package com.dorbevo.sigma.run.widget.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.y;

import com.blankj.utilcode.util.d;
import com.facebook.react.modules.core.c_2;
import com.facebook.react.shell.a_2;
import com.dorbevo.sigma.run.R;

import action.ViewAction;

import kotlin.jvm.functions.Function1;

import handler.ViewClickHandler;

import listener.ItemClickListener;

import logging.Logger;

import unit.Unit;

public final class ZoomControlView extends LinearLayout {
    public static final int DEFAULT_ZOOM_INDEX = 0;
    /**
     * Order matters: position 0 is the 1x button and position 1 the 2x button. Every index check
     * and label mapping relies on this order. The list stays empty when the buttons cannot be
     * found.
     */
    public final java.util.ArrayList<android.widget.TextView> zoomButtons = new java.util.ArrayList<>();
    /**
     * Only ever set through index-range checks or the ratio mapping, and read by
     * updateButtonStates to decide which button is styled as selected.
     */
    public int currentIndex = DEFAULT_ZOOM_INDEX;
    @Nullable
    public Function1<? super Float, Unit> zoomChangedListener;
    
    public ZoomControlView(@NonNull Context context) {
        this(context, null, 0);
    }
    
    public ZoomControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public ZoomControlView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(android.view.Gravity.CENTER);
        // An inflate failure is only logged. The lookups below then return null, so the else
        // branch leaves zoomButtons empty and later index-based calls do nothing.
        try {
            LayoutInflater.from(context).inflate(R.layout.widget_zoom_control, this, true);
        } catch (java.lang.Exception e) {
            Logger.exception("ZoomControlView", "布局文件加载失败", e);
        }
        Logger.debug("ZoomControlView", "🔍 setupZoomButtons 开始执行...");
        android.widget.TextView btn05x = (android.widget.TextView) findViewById(R.id.tv_zoom_05);
        android.widget.TextView btn1x = (android.widget.TextView) findViewById(R.id.tv_zoom_1x);
        if ((btn05x != null && btn1x != null)) {
            zoomButtons.clear();
            zoomButtons.add(btn05x);
            zoomButtons.add(btn1x);
            Logger.debug("ZoomControlView", ((("找到变焦按钮: 1x 和 2x，按钮数量: " + zoomButtons.size()))));
            // Each click handler is built with this view and its own button. The 500L value is
            // passed with each registration.
            d.b(btn05x, 500L, new ItemClickListener(this, btn05x, 4));
            d.b(btn1x, 500L, new ViewClickHandler(this, btn1x, 4));
            btn05x.setClickable(true);
            btn1x.setClickable(true);
            btn05x.setHapticFeedbackEnabled(true);
            btn1x.setHapticFeedbackEnabled(true);
            // Applies the initial styling, so the button at DEFAULT_ZOOM_INDEX starts out
            // selected.
            updateButtonStates();
            Logger.debug("ZoomControlView", ("变焦按钮设置完成，默认选中: 1x"));
        } else {
            Logger.error("ZoomControlView", "无法找到变焦按钮！");
        }
    }
    
    public final void selectZoom(int index) {
        Logger.debug("ZoomControlView", ((("selectZoom调用: index=" + index + ", currentIndex=" + currentIndex))));
        // An out-of-range index changes nothing. With an empty list every index is rejected, and
        // the warning then shows the range as "0--1".
        if (index >= 0 && index < zoomButtons.size()) {
            // 将索引映射到实际的变焦级别
            float zoomLevel;
            if (index == 0) {
                zoomLevel = 1.0f;
            } else if (index == 1) {
                zoomLevel = 2.0f;
            } else {
                zoomLevel = 1.0f; // 默认值
            }
            Logger.debug("ZoomControlView", (("用户变焦选择: " + zoomLevel + "x")));
            // The index is stored and the UI restyled before the listener runs. A listener
            // exception is caught afterwards, so the new selection stays in place even if the
            // listener fails. For example, index 1 selects the 2x button and then invokes the
            // listener with 2.0f.
            currentIndex = index;
            updateButtonStates();
            try {
                if (zoomChangedListener != null) {
                    zoomChangedListener.invoke(Float.valueOf(zoomLevel));
                }
                Logger.debug("ZoomControlView", (("变焦监听器调用成功: " + zoomLevel + "x")));
            } catch (java.lang.Exception e) {
                Logger.exception("ZoomControlView", "变焦监听器调用失败", e);
            }
            Logger.debug("ZoomControlView", (("变焦选择完成: " + zoomLevel + "x")));
        } else {
            Logger.warn("ZoomControlView", (("无效的变焦索引: " + index + ", 有效范围: 0-" + (zoomButtons.size() - 1))));
        }
    }
    
    public final void updateButtonStates() {
        Logger.debug("ZoomControlView", (("开始更新按钮选中状态，当前索引: " + currentIndex)));
        try {
            int index = 0;
            // Walks the buttons in list order, so buttonIndex matches each button's position in
            // zoomButtons.
            for (android.widget.TextView button : zoomButtons) {
                int buttonIndex = index++;
                boolean isSelected = (buttonIndex == currentIndex);
                // 将索引映射到按钮对应的变焦文字
                String zoomLabel;
                if (buttonIndex == 0) {
                    zoomLabel = "1x";
                } else if (buttonIndex == 1) {
                    zoomLabel = "2x";
                } else {
                    zoomLabel = "1x"; // 默认值
                }
                // The selected button gets the selected drawable, a fixed colour and 14sp text,
                // while the others get the normal drawable, white and 12sp text. setSelected also
                // keeps the view's own selected state in step.
                if (isSelected) {
                    button.setBackgroundResource(R.drawable.bg_zoom_button_selected);
                    button.setTextColor(0xFF4EFFA4);
                    button.setTextSize(14.0f);
                    button.setSelected(true);
                    Logger.debug("ZoomControlView", ((("按钮 " + zoomLabel + " 设为选中状态（黑文字+绿边框）"))));
                } else {
                    button.setBackgroundResource(R.drawable.bg_zoom_button_normal);
                    button.setTextColor(android.graphics.Color.WHITE);
                    button.setTextSize(12.0f);
                    button.setSelected(false);
                    Logger.debug("ZoomControlView", ((("按钮 " + zoomLabel + " 设为普通状态（白文字+透明背景）"))));
                }
            }
            Logger.debug("ZoomControlView", ((("按钮状态更新完成: " + ((currentIndex == 0) ? "1x" : "2x") + " 已选中"))));
        } catch (java.lang.Exception e) {
            Logger.exception("ZoomControlView", "UI更新失败", e);
        }
    }
    
    public final int getCurrentZoomIndex() {
        return currentIndex;
    }
    
    @Nullable
    public final Function1<Float, Unit> getOnZoomChangedListener() {
        // An unchecked cast from the wildcard field type. It returns the same instance that
        // setOnZoomChangedListener stored.
        return (Function1<Float, Unit>) this.zoomChangedListener;
    }
    
    public final void setOnZoomChangedListener(@Nullable Function1<? super Float, Unit> listener) {
        zoomChangedListener = listener;
    }
    
    /**
     * 根据 zoomRatio 选中对应的按钮并更新 UI，不触发监听器
     */
    public final void setZoomLevel(float zoomRatio) {
        Logger.debug("ZoomControlView", (("setZoomLevel调用: " + zoomRatio + "x")));
        // 根据zoomRatio确定应该选择的索引（与selectZoom保持一致）
        int newIndex = (zoomRatio < 2.0f) ? 0 : 1;
        Logger.debug("ZoomControlView", (("🔍 setZoomLevel映射: " + zoomRatio + "x -> index=" + newIndex + " (当前index=" + currentIndex + ")")));
        // 只有当索引真正改变时才更新UI，避免不必要的刷新
        if (newIndex != currentIndex) {
            Logger.debug("ZoomControlView", ((("外部反馈变焦变化: " + ((currentIndex == 0) ? "1x" : "2x") + " -> " + zoomRatio + "x"))));
            // 更新当前索引并刷新UI，不触发监听器
            currentIndex = newIndex;
            updateButtonStates();
            c_2.e(new StringBuilder().append("Zoom level set to: ").append(zoomRatio).append("x (index: ").append(newIndex), ")", "ZoomControlView");
        } else {
            Logger.debug("ZoomControlView", (("变焦级别无变化，跳过UI更新: " + zoomRatio + "x")));
        }
    }
    
    /**
     * 静默设置选中按钮的索引，不会触发监听器调用
     */
    public final void setZoomIndexSilently(int index) {
        Log.d("ZoomControlView", ("🔇 静默设置按钮选中状态: " + currentIndex + " -> " + index));
        // Out-of-range or unchanged indices are ignored, with no warning logged.
        if ((index >= 0 && index < zoomButtons.size())) {
            if (index != currentIndex) {
                currentIndex = index;
                updateButtonStates();
                a_2.b("静默设置完成: 当前索引=", currentIndex, "ZoomControlView");
            }
        }
    }
    
    public final void updateZoomLabels(float currentZoom) {
        Logger.debug("ZoomControlView", (("实时更新按钮显示值: " + currentZoom + "x")));
        if (zoomButtons.size() >= 2) {
            android.widget.TextView btn05x = (android.widget.TextView) zoomButtons.get(0);
            android.widget.TextView btn1x = (android.widget.TextView) zoomButtons.get(1);
            String currentValueText;
            // Below 1.0 the value is rounded to one decimal, for example 0.6 gives "0.6x".
            if (currentZoom < 1.0f) {
                currentValueText = java.lang.String.format("%.1fx", java.util.Arrays.copyOf((new Object[] {currentZoom}), (int) 1));
            } else if (currentZoom < 2.0f) {
                // Truncates rather than rounds. For example, 1.57 becomes (int)15.7 = 15, then
                // 1.5, giving "1.5x". Also 1.99 gives "1.9x", so this range never shows "2.0x".
                // Values from 1.0 to 1.099 truncate to 1.0 and show "1x".
                float truncatedZoom = ((int)(currentZoom * 10f)) / 10f;
                if (truncatedZoom == 1.0f) {
                    currentValueText = "1x";
                } else {
                    currentValueText = java.lang.String.format("%.1fx", java.util.Arrays.copyOf((new Object[] {truncatedZoom}), (int) 1));
                }
            } else if (currentZoom < 10.0f) {
                currentValueText = java.lang.String.format("%.1fx", java.util.Arrays.copyOf((new Object[] {currentZoom}), (int) 1));
            } else {
                // From 10 upward there are no decimals, so 12.3 shows "12x".
                currentValueText = java.lang.String.format("%.0fx", java.util.Arrays.copyOf((new Object[] {currentZoom}), (int) 1));
            }
            // The live value replaces the label of the button whose range contains it. The other
            // button is reset to its fixed label: 1.5 shows "1.5x" and "2x", while 3.46 shows "1x"
            // and "3.5x".
            if (currentZoom < 2.0f) {
                btn05x.setText(currentValueText);
                btn1x.setText((CharSequence)"2x");
                Logger.debug("ZoomControlView", (("更新第一个按钮显示: " + currentValueText + " (范围: 1.0x-1.9999x)")));
            } else {
                btn05x.setText((CharSequence)"1x");
                btn1x.setText(currentValueText);
                Logger.debug("ZoomControlView", (("更新第二个按钮显示: " + currentValueText + " (范围: >=2.0x)")));
            }
        }
    }
    
    public final void setZoomButtonsVisibility(boolean visible) {
        android.widget.TextView btn05x = (android.widget.TextView) findViewById(R.id.tv_zoom_05);
        android.widget.TextView btn1x = (android.widget.TextView) findViewById(R.id.tv_zoom_1x);
        // INVISIBLE keeps the buttons' layout space, so the control's size does not change when
        // they are hidden.
        int visibility = visible ? android.view.View.VISIBLE : android.view.View.INVISIBLE;
        String visibilityText = visible ? "显示" : "隐藏（保持布局空间）";
        y.a("📷 设置变焦按钮可见性: ", visibilityText, "ZoomControlView");
        // Looks up the buttons by id rather than through zoomButtons, so one button found on its
        // own can still be shown or hidden. If either is missing, a warning is logged.
        if (btn05x != null) {
            btn05x.setVisibility(visibility);
            y.a("  - 1x按钮: ", visibilityText, "ZoomControlView");
        }
        if (btn1x != null) {
            btn1x.setVisibility(visibility);
            y.a("  - 2x按钮: ", visibilityText, "ZoomControlView");
        }
        if ((btn05x == null || btn1x == null)) {
            Logger.warn("ZoomControlView", "无法找到变焦按钮视图");
        }
    }
    
    public final void animatePress(android.widget.TextView button) {
        Logger.debug("ZoomControlView", "🎬 执行点击反馈动画");
        button.setAlpha(0.7f);
        // Fades to 0.7 alpha and scales to 0.85 over 120 ms. The end action is built with the same
        // button.
        button.animate().scaleX(0.85f).scaleY(0.85f).alpha(0.7f).setDuration(120L).withEndAction(new ViewAction(button, 19)).start();
        // Haptic feedback only takes effect when it is enabled on the button, and the constructor
        // enables it for both buttons.
        button.performHapticFeedback(1);
        Logger.debug("ZoomControlView", "点击反馈动画已启动");
    }
    
    public final void restoreButtonLabels() {
        Logger.debug("ZoomControlView", "恢复按钮为默认显示文字");
        // Undoes any live values written by updateZoomLabels. It does nothing when fewer than two
        // buttons were found.
        if (zoomButtons.size() >= 2) {
            ((android.widget.TextView) zoomButtons.get(0)).setText((CharSequence)"1x");
            ((android.widget.TextView) zoomButtons.get(1)).setText((CharSequence)"2x");
            Logger.debug("ZoomControlView", "按钮文字已恢复: 第一个=1x, 第二个=2x");
        }
    }
}
