/*
 * When the bar is clicked, opens the system's main Settings screen with the generic settings
 * action, starting the activity from the bar's own context.
 */
package app.ui.widget;

import android.content.Intent;
import android.view.View;

import com.lorvodex.widgets.NotNetBarView;

public final class OpenNetworkSettingsListener implements View.OnClickListener {
    public final NotNetBarView bar;

    public OpenNetworkSettingsListener(NotNetBarView notNetBarView) {
        bar = notNetBarView;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent("android.settings.SETTINGS");
        bar.context.startActivity(intent);
    }
}
