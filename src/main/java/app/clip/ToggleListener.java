/*
 * Handles one of two switches, chosen by mode, when its checked state changes. Mode 0 turns the
 * crop view's motion blur on or off, but only while the activity's photo filter flag is set. Any
 * other mode saves the new state as a string setting and shows a toast saying the setting takes
 * effect after a cold start.
 */
package app.clip;

import android.app.Application;
import android.content.ContextWrapper;
import android.widget.CompoundButton;

import com.dorbevo.sigma.album.api.clip.ClipActivity;
import com.dorbevo.sigma.album.api.clip.ClipImageView;

import app.storage.DefaultStore;
import toast.ToastUtils;

/**
 * 合并的开关监听器 - 处理运动模糊和资源拦截开关
 */
public final class ToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final ContextWrapper context;
    /**
     * 0 selects the motion-blur switch; every other value selects the resource-intercept switch.
     */
    public final int mode;

    public ToggleListener(ContextWrapper context, int mode) {
        this.mode = mode;
        this.context = context;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (mode) {
            case 0:
                // 运动模糊开关 - 仅在 photoFilterEnabled 开启时生效
                ClipActivity clipActivity = (ClipActivity) context;
                if (clipActivity.photoFilterEnabled) {
                    ClipImageView imageView = clipActivity.cropImageView;
                    if (imageView != null) {
                        imageView.setLegacyMotionBlurEnabled(isChecked);
                    }
                }
                break;
            default:
                // 资源拦截开关 - 持久化到 DefaultStore
                DefaultStore defaultStore = DefaultStore.openDefault((Application) context);
                // The state is stored as the strings "true" or "false", not as a boolean.
                String value = isChecked ? "true" : "false";
                defaultStore.store.putString("builtInResourceInterceptSwitch", value);
                ToastUtils.showText("设置完成，冷起后生效");
                break;
        }
    }
}
