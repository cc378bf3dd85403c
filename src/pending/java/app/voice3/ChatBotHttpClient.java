package app.voice3;

import evvinia.ObservableResult;

import com.dorbevo.sigma.run.activity.ChatBotTestActivity;
import com.dorbevo.sigma.run.fragment.ByteMarker;
import com.lorvodex.library.videoedit.chatbot.BodyEncoding;
import com.lorvodex.library.videoedit.chatbot.IXavHTTPClient;
import app.config.AppConfigHolder;
import httpclient.ServiceCreator;
import app.queue.TaskDispatcher;
import app.run.listener.VoiceResponseCallback;
import album.repo.FunctionConsumer;
import app.state.reducer.StateConsumer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends chatbot posts to the edith service: the api and body entries of params become the
 * conversation request.
 */
public final class ChatBotHttpClient implements IXavHTTPClient {
    @Override
    public final void post(String url, Map<String, ? extends Object> params, BodyEncoding bodyEncoding, Map<String, String> headers, Function2<? super String, ? super Throwable, Unit> callback) {
        String api = (String) (params != null ? params.get("api") : null);
        String body = (String) params.get("body");
        ChatBotTestActivity.ConversationParam param = new ChatBotTestActivity.ConversationParam(api, body);
        HashMap<String, ServiceCreator> serviceCreators = AppConfigHolder.serviceCreators;
        // The request runs on an IO scope; results arrive on the scheduler from r70.a_2.a().
        ObservableResult observable = AppConfigHolder.Companion.getCreator("edith").create(ChatBotTestActivity.AIConversationService.class).getService(param).subscribeOn(TaskDispatcher.ioScheduler()).observeOn(r70.a_2.a());
        com.uber.autodispose.c_2 converter = com.uber.autodispose.d_2.a(com.uber.autodispose.j_2.a0_3);
        // Both outcomes reach the same callback: results through responseCallback, errors through
        // errorFunction.
        VoiceResponseCallback responseCallback = new VoiceResponseCallback(1, callback);
        FunctionConsumer onNext = new FunctionConsumer(8, responseCallback);
        ByteMarker errorFunction = new ByteMarker(callback, 7);
        StateConsumer onError = new StateConsumer(4, errorFunction);
        // The subscription goes through autodispose with onNext and onError as its only handlers.
        new com.uber.autodispose.e<>(observable, converter.a).l(onNext, onError);
    }
}
