/*
 * Serves the chat bot library's HTTP post by taking the "api" and "body" entries out of the params
 * map, sending them as a ConversationParam through the "edith" service's AIConversationService,
 * and reporting back through the Kotlin callback. post returns at once, and the response body or
 * the error later reaches the callback wrappers on the Android main thread.
 */
package app.voice3;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.ObservableSubscribeProxy;
import com.uber.autodispose.ScopeProvider;

import com.dorbevo.sigma.run.activity.ChatBotTestActivity;
import com.dorbevo.sigma.run.fragment.ByteMarker;
import com.lorvodex.library.videoedit.chatbot.BodyEncoding;
import com.lorvodex.library.videoedit.chatbot.IXavHTTPClient;
import app.config.AppConfigHolder;
import httpclient.ServiceCreator;
import app.queue.TaskDispatcher;
import app.run.listener.VoiceResponseCallback;
import album.repo.FunctionConsumer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import java.util.HashMap;
import java.util.Map;

public final class ChatBotHttpClient implements IXavHTTPClient {
    @Override
    public final void post(String url, Map<String, ? extends Object> params, BodyEncoding bodyEncoding, Map<String, String> headers, Function2<? super String, ? super Throwable, Unit> callback) {
        String api = (String) (params != null ? params.get("api") : null);
        String body = (String) params.get("body");
        ChatBotTestActivity.ConversationParam param = new ChatBotTestActivity.ConversationParam(api, body);
        HashMap<String, ServiceCreator> serviceCreators = AppConfigHolder.serviceCreators;
        // The request runs on an IO scope; results arrive on the main thread.
        Observable<okhttp3.ResponseBody> observable = AppConfigHolder.getService("edith").create(ChatBotTestActivity.AIConversationService.class).getService(param).subscribeOn(TaskDispatcher.INSTANCE.ioScheduler()).observeOn(AndroidSchedulers.mainThread());
        // Success path: each response body goes through FunctionConsumer to VoiceResponseCallback,
        // which wraps the caller's callback.
        VoiceResponseCallback responseCallback = new VoiceResponseCallback(1, (Function2<String, Throwable, Unit>) callback);
        FunctionConsumer onNext = new FunctionConsumer(8, responseCallback);
        // Error path: failures reach ByteMarker, which also wraps the caller's callback, so both
        // outcomes report to the same function. The subscription uses ScopeProvider.UNBOUND, so no
        // lifecycle disposes it and it ends only when the stream completes or errors.
        ByteMarker errorFunction = new ByteMarker(callback, 7);
        FunctionConsumer onError = new FunctionConsumer(0, errorFunction);
        ((ObservableSubscribeProxy<okhttp3.ResponseBody>) observable.as(AutoDispose.<okhttp3.ResponseBody>autoDisposable(ScopeProvider.UNBOUND))).subscribe(onNext, onError);
    }
}
