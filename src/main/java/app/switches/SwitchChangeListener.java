package app.switches;

import android.app.Application;
import android.widget.CompoundButton;

import app.storage.DefaultStore;

/**
 * Devkit switch "h5离线资源拦截可视化": stores the checked state as "true"/"false" under
 * "builtInResourceVisible", the key DevkitActionRegistry reads the switch's state from.
 */
public final class SwitchChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final Application application;
    public final int mode;

    public SwitchChangeListener(Application application, int mode) {
        this.application = application;
        this.mode = mode;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        DefaultStore.openDefault(this.application).store.putString("builtInResourceVisible", isChecked ? "true" : "false");
    }
}
