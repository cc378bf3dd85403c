/*
 * One click listener class serves several screens and picks its action by kind, casting target to
 * the type that kind expects. Kinds 0, 2 and 4 finish an activity, kind 1 requests camera
 * permission for ShoeCameraFragment, kind 3 runs a callback, and any other kind does nothing. Each
 * kind must be paired with a target of the matching type, or the cast fails when the view is
 * clicked.
 */
package app.pk.observers;

import android.Manifest;
import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.dorbevo.sigma.run.pk.PKRankEndFragment;
import com.dorbevo.sigma.run.shoes.ShoeCameraFragment;
import com.dorbevo.sigma.setting.SystemSettingActivity;
import com.dorbevo.sigma.voice.ui.SpeakerSettingsActivity;

import app.permission2.PermissionUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.reflect.KProperty;

public final class SwitchClickListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick; set once in the constructor.
     */
    public final int kind;
    /**
     * Receiver for the chosen branch; its runtime type must match what that kind casts to.
     */
    public final Object target;

    public SwitchClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View it) {
        switch (kind) {
            case 0:
                // Finishes the activity hosting the fragment; requireActivity throws if the
                // fragment is not attached.
                Fragment pKRankEndFragment = (PKRankEndFragment) target;
                pKRankEndFragment.requireActivity().finish();
                return;
            case 1:
                ShoeCameraFragment shoeCameraFragment = (ShoeCameraFragment) target;
                ShoeCameraFragment.Companion companion = ShoeCameraFragment.Companion;
                // Once granted, the fragment's onResume starts the camera.
                PermissionUtils.INSTANCE.requestPermissions(shoeCameraFragment, new String[]{Manifest.permission.CAMERA}, () -> Unit.INSTANCE, null, "", "", com.lorvodex.utils.R.string.xy_utils__dialog_confirm, com.lorvodex.utils.R.string.xy_utils__dialog_cancel);
                return;
            case 2:
                Activity systemSettingActivity = (SystemSettingActivity) target;
                systemSettingActivity.finish();
                return;
            case 3:
                // Kind 3 wraps any Function0, so one listener type can forward clicks to a plain
                // callback.
                Function0 $onClick = (Function0) target;
                $onClick.invoke();
                return;
            case 4:
                Activity speakerSettingsActivity = (SpeakerSettingsActivity) target;
                speakerSettingsActivity.finish();
                return;
            default:
                // react-native-screens' SearchBarView open-click lambda calls its private handleOpen(); it can't be called here.
                return;
        }
    }
}
