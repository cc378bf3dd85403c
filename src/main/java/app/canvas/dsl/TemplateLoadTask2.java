/*
 * Loads one template entity by name from the manager's store for use as a Callable. A missing
 * entity is reported to RenderErrorMonitor with code -10 and yields null. A found but invalid
 * entity also yields null, without a report, so callers cannot tell the two cases apart.
 */
package app.canvas.dsl;

import app.monitor.RenderErrorMonitor;
import app.template.TemplateEntity;
import com.lorvodex.android.sellavel.internal.TemplateManagerImpl;

import java.util.concurrent.Callable;

/**
 * 模板加载任务
 */
public final class TemplateLoadTask2 implements Callable<TemplateEntity> {
    public final TemplateManagerImpl manager;
    public final String templateId;

    @Override
    public final TemplateEntity call() {
        TemplateEntity entity = this.manager.templateStore.findByName(this.templateId);
        if (entity == null) {
            // 读取不到模板时上报错误
            RenderErrorMonitor.INSTANCE.reportFailure(-10, this.templateId, "0.0.0", "1", this.templateId, "读取数据库失败");
        } else if (!this.manager.isTemplateValid(entity)) {
            // An invalid entity is dropped silently; only a missing one is reported above.
            entity = null;
        }
        return entity;
    }

    public TemplateLoadTask2(TemplateManagerImpl templateManager, String templateId) {
        super();
        this.manager = templateManager;
        this.templateId = templateId;
    }
}
