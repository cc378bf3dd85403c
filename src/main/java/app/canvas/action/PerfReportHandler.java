/*
 * Sends sampled render data from an action. On a random sample of handle calls, it passes the
 * template package's name and version, plus fields read from the action data, to the render error
 * monitor. onResult does nothing.
 */
package app.canvas.action;

import android.view.View;

import com.lorvodex.android.sellavel.data.Action;
import com.lorvodex.android.sellavel.render.Component;

import app.monitor.RenderErrorMonitor;

import app.template.TemplatePackageSource;

import render.SafeNumberParser;
import render.TemplateUtils;

import kotlin.random.Random;

import java.util.Map;

public final class PerfReportHandler implements ActionHandler {
    @Override
    public final void handle(Component<? extends View> component, Action action) {
        // reported for roughly one call in a thousand
        if (Random.Default.nextInt(1000) == 1) {
            // There is no null check here, so the canvas context must return a render config
            // whenever a report is sampled.
            TemplatePackageSource renderConfig = component.canvasContext.getRenderConfig();
            Map<String, ? extends Object> map = action.getData();
            // load_type and fmp_cost go through SafeNumberParser with -1 and 0 as first arguments.
            // image_url and fmp_biz_scene go through safeToStringEmpty. The code -1065 and the two
            // trailing empty strings are fixed for every report.
            RenderErrorMonitor.INSTANCE.reportResumeError(renderConfig.getName(), renderConfig.getVersion(), SafeNumberParser.safeToInt(-1, map.get("load_type")), TemplateUtils.safeToStringEmpty(map.get("image_url")), TemplateUtils.safeToStringEmpty(map.get("fmp_biz_scene")), SafeNumberParser.safeToInt(0, map.get("fmp_cost")), -1065, "", "");
        }
    }

    @Override
    public final void onResult(Component<? extends View> component, Action action, Object obj) {
    }
}
