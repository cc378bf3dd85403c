package app.config6;

import app.config5.Reporter;
import app.connect2.ImportResultLambda;

import app.config.AppConfigHolder;

import com.ixrara.slytherin.core.configCenter.CommonService;
import com.dorbevo.sigma.run.fragment.RunningNoteFetchLambda;
import com.uber.autodispose.c_2;
import com.uber.autodispose.d_2;
import com.uber.autodispose.e;
import com.uber.autodispose.j_2;

import httpclient.ServiceCreator;

import image3.IndexedConsumer;
import image3.LambdaConsumer;

import java.util.HashMap;

import observable.ObserveOnObservable;

import reactive.ObservableStream;

import schedulers.SchedulerHolder;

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
        // The empty string is passed through unchanged as the second argument of getSystemConfigs.
        String empty = "";
        String envVariant = "C67E71";

        HashMap<String, ServiceCreator> creators = AppConfigHolder.serviceCreators;
        //获取服务接口定义
        CommonService commonService = (CommonService) AppConfigHolder.registry.get("edith").create(CommonService.class);

        //请求系统配置
        ObservableStream configs = commonService.getSystemConfigs(namespace, empty, envVariant);
        SchedulerHolder.HolderScheduler scheduler = SchedulerHolder.scheduler;
        ObserveOnObservable observable = new ObserveOnObservable<>(configs);
        c_2 converter = d_2.a(j_2.a0_3);
        // The success handler and the error handler both hold the same listener, so the caller
        // hears about either outcome only through it.
        RunningNoteFetchLambda successHandler = new RunningNoteFetchLambda(0, this, 1, listener);
        LambdaConsumer successConsumer = new LambdaConsumer(successHandler, 10);
        ImportResultLambda errorHandler = new ImportResultLambda(listener, 0, 2);
        IndexedConsumer errorConsumer = new IndexedConsumer(13, errorHandler);
        // Nothing from this call is kept or returned, so report gives the caller no handle to the
        // request; results reach the listener only through these two consumers.
        new e<>(observable, converter.a).l(successConsumer, errorConsumer);
    }
}
