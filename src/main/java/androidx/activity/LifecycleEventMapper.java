/*
 * Maps a fragment lifecycle event to the event that closes it, throwing once no closing event
 * remains. Two static helpers sit alongside: one appends a number to a message and logs it, the
 * other returns the Android main-dispatcher factory as a one-item iterator.
 */
package androidx.activity;

import com.uber.autodispose.lifecycle.LifecycleEndedException;

import kotlinx.coroutines.internal.MainDispatcherFactory;

import kotlinx.coroutines.android.AndroidDispatcherFactory;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import event.FragmentEvent;

import app.log.AppLog;

import scope.CorrespondingEvents;

/**
 * 生命周期事件映射器
 *
 * 实现 {@link scope.CorrespondingEvents} 接口，将传入的生命周期事件
 * 映射为对应的结束事件（ON_DETACH 或 ON_DESTROY_VIEW）。
 */
public final class LifecycleEventMapper implements CorrespondingEvents {

    /**
     * 将数字追加到 builder 后，以 tag 输出调试日志
     */
    public static void appendAndLog(StringBuilder builder, int value, String tag) {
        // The caller's builder is changed in place, so the number stays in it after logging.
        builder.append(value);
        AppLog.logDebug(tag, builder.toString());
    }

    /**
     * 关联生命周期事件
     *
     * @param objectEvent 生命周期事件
     * @return 对应的结束事件
     * @throws LifecycleEndedException 如果事件超出生命周期范围
     */
    @Override
    public Object apply(Object objectEvent) {
        FragmentEvent event = (FragmentEvent) objectEvent;

        // ON_DESTROY_VIEW still has ON_DETACH ahead of it; any other event, such as ON_DETACH
        // itself, throws.
        switch (event) {
            case ON_ATTACH:
                return FragmentEvent.ON_DETACH;
            case ON_VIEW_CREATED:
                return FragmentEvent.ON_DESTROY_VIEW;
            case ON_DESTROY_VIEW:
                return FragmentEvent.ON_DETACH;
            default:
                throw new LifecycleEndedException("Cannot bind outside lifecycle.");
        }
    }

    /**
     * 返回可用的调度器工厂列表
     */
    public static Iterator dispatcherFactories() {
        try {
            return Arrays.asList(new MainDispatcherFactory[]{new AndroidDispatcherFactory()}).iterator();
        } catch (Throwable e) {
            // Any failure while building the factory is rethrown as ServiceConfigurationError, the
            // error type ServiceLoader uses.
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
    }
}
