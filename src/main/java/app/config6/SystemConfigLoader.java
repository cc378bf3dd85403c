/*
 * Fetches the system configuration of one namespace from the service registered as "edith" and
 * hands the outcome to a ReporterCallback. report builds a CommonService, asks it for the configs
 * with the namespace, an empty second argument and a fixed variant code, and moves delivery onto
 * the scheduler from AndroidSchedulers.getScheduler(). It then subscribes a success handler and an
 * error handler, and both of them hold the listener.
 */
package app.config6;

import app.config5.Reporter;
import app.connect2.ImportResultLambda;

import app.config.AppConfigHolder;

import com.ixrara.slytherin.core.configCenter.CommonService;
import com.dorbevo.sigma.run.fragment.RunningNoteFetchLambda;
import com.lorvodex.net.gen.model.SyscoreV2Config;

import httpclient.ServiceCreator;

import app.response.BaseResponse;
import io.reactivex.Observable;
import io.reactivex.Scheduler;

import java.util.HashMap;

import io.reactivex.functions.Consumer;


import scheduler.android.AndroidSchedulers;

/**
 * 系统配置加载器 - 负责从服务器加载系统配置
 */
public final class SystemConfigLoader implements Reporter {
    /**
     * 请求系统配置
     * @param namespace 配置命名空间
     * @param listener 配置加载监听器
     */
    @Override
    public final void report(String namespace, Reporter.ReporterCallback listener) {
        String empty = "";
        String envVariant = "C67E71";

        HashMap<String, ServiceCreator> creators = AppConfigHolder.serviceCreators;
        //获取服务接口定义
        CommonService commonService = AppConfigHolder.getService("edith").create(CommonService.class);

        //请求系统配置
        Observable<BaseResponse<SyscoreV2Config>> configs = commonService.getSystemConfigs(namespace, empty, envVariant);
        Scheduler scheduler = AndroidSchedulers.getScheduler();
        // observeOn moves both the success and the error callbacks onto this scheduler, so neither
        // handler runs on the thread that emitted.
        Observable<BaseResponse<SyscoreV2Config>> observable = configs.observeOn(scheduler);
        RunningNoteFetchLambda successHandler = new RunningNoteFetchLambda(0, this, 1, listener);
        Consumer<BaseResponse<SyscoreV2Config>> successConsumer = successHandler::invoke;
        ImportResultLambda errorHandler = new ImportResultLambda(listener, 0, 2);
        Consumer<Throwable> errorConsumer = errorHandler::invoke;
        // Because an error consumer is given, a failed request goes to errorConsumer rather than
        // to RxJava's global error handler; the returned Disposable is not kept, so this call
        // cannot be cancelled from here.
        observable.subscribe(successConsumer, errorConsumer);
    }
}
