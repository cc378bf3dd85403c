/*
 * Creates threads for one of several uses, chosen by the type given at construction. Type 0 and
 * any value other than 1 and 2 get named threads built here. Types 1 and 2 delegate thread
 * creation to library helpers.
 */
package longlink2;

import com.reyun.solar.engine.remoteconfig.RCGlobal;
import com.reyun.solar.engine.utils.ExecutorManager;
import com.lorvodex.android.apm_core.TrackerUploader;

import java.text.DecimalFormat;
import java.util.concurrent.ThreadFactory;

/**
 * 按 type 选择线程的创建方式。
 */
public final class NamedThreadFactory implements ThreadFactory {
    /**
     * Fixed for each factory: 0 is event dispatch, 1 and 2 delegate, and anything else is tracker
     * upload.
     */
    public final int type;

    public NamedThreadFactory(int type) {
        this.type = type;
    }

    @Override
    public final Thread newThread(Runnable r) {
        switch (type) {
            case 0:
                return new Thread(r, "SigmaEventMsgDispatch");
            case 1:
                return RCGlobal.b(r);
            case 2:
                return ExecutorManager.a(r);
            default:
                {
                    // 读取该字段会触发 TrackerUploader 的类初始化
                    DecimalFormat format = TrackerUploader.sizeFormat;
                    return new Thread(r, "TrackerUpload-APM-Lite");
                }
        }
    }
}
