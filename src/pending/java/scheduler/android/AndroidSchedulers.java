package scheduler.android;

import android.os.Handler;
import android.os.Looper;

import com.sellafen.slytherin.biz_common.fragment.collection.ComparisonHelper;

import java.util.Objects;
import java.util.concurrent.Callable;

import o70.m;

public final class AndroidSchedulers {
    public static final m scheduler = ComparisonHelper.initScheduler(new Callable() {
        @Override
        public final Object call() throws Exception {
            return AndroidSchedulers.MainHandlerHolder.instance;
        }
    });

    public static m getScheduler() {
        m current = scheduler;
        Objects.requireNonNull(current, "scheduler == null");
        return current;
    }

    public static final class MainHandlerHolder {
        public static final HandlerScheduler instance = new HandlerScheduler(new Handler(Looper.getMainLooper()));
    }
}
