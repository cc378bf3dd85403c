/*
 * One listener class serves two kinds fixed at construction, and only a non-zero kind navigates
 * anywhere.
 */
package app.chat.support;

import android.view.View;

import app.router2.FlooRouter;

import com.dorbevo.sigma.chat.page.ChatFragment;
import com.dorbevo.sigma.setting.SystemSettingActivity;

import java.util.Set;

/**
 * kind 0 点击时不做任何跳转；其他 kind 点击时打开账号设置页。
 */
public final class SettingsClickListener implements View.OnClickListener {

    public final int kind;

    public SettingsClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                // Kind 0 only reads the companion and returns.
                ChatFragment.Companion launcher = ChatFragment.Companion;
                return;
            }
            default: {
                // Builds a route from the account setting URI and navigates with false as its only
                // argument.
                FlooRouter.build("sigma://setting/account").navigate(false);
                return;
            }
        }
    }
}
