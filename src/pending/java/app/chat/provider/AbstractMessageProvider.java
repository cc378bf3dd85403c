package app.chat.provider;

import android.content.Context;

import app.api.ApiClient;
import app.api.ReadReportRequest;
import app.cont.Continuation;
import app.cont2.DebugMetadata;
import app.cont2.SuspendLambda;
import app.coroutine.CoroutineState;
import app.flow.CatchingFlow;
import app.flow.Flow;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import app.im.ImClient;
import app.log.Logger;
import app.chart.model.ChatMessage;
import app.message.MessageStatus;
import app.push.PushPayload;
import app.response.ApiResult;
import app.result.ResultChecks;
import app.result.Unit;
import app.sdk.ImSdk;
import app.session.ChatSession;

import com.dorbevo.sigma.chat.bean.ChatPageArgs;

import java.util.List;

public abstract class AbstractMessageProvider {
    public ChatSession session;
    /**
     * Client is fetched once, when the provider is built.
     */
    public ImClient imClient = ImSdk.getClient();

    /**
     * Reports the message as read; a failed report is only logged.
     */
    public static Object markSportMessageRead(String messageId, Continuation continuation) {
        ReadReportRequest request = new ReadReportRequest(messageId, "read");
        Flow<ApiResult<Object>> reportFlow = ApiClient.getService().readReport(request);
        @DebugMetadata(c = "com.dorbevo.sigma.chat.provider.AbstractMessageProvider$markSportMessageRead$2", f = "AbstractMessageProvider.kt", l = {}, m = "invokeSuspend")
        final class ReadReportErrorHandler extends SuspendLambda implements Function3 {
            public Object error;

            @Override
            public final Object invoke(Object collector, Object throwable, Object nextContinuation) {
                Throwable cause = (Throwable) throwable;
                // A fresh handler per error keeps each throwable in its own instance.
                ReadReportErrorHandler handler = new ReadReportErrorHandler((Continuation) nextContinuation);
                handler.error = cause;
                return handler.invokeSuspend(Unit.INSTANCE);
            }

            @Override
            public final Object invokeSuspend(Object result) {
                // Rethrows if the resume value carries a failure, before logging.
                ResultChecks.throwOnFailure(result);
                Logger.logError("Sig-Pvd-Abstract", "readReport error", (Throwable) error);
                return Unit.INSTANCE;
            }

            public ReadReportErrorHandler(Continuation<? super ReadReportErrorHandler> nextContinuation) {
                super(3, (Continuation) nextContinuation);
            }
        }
        // This instance only serves as a template; invoke creates the one that runs.
        ReadReportErrorHandler errorHandler = new ReadReportErrorHandler(null);
        Object outcome = new CatchingFlow(reportFlow, errorHandler).collect(ReadReportCollector.INSTANCE, continuation);
        // A suspended collection is passed up unchanged so the caller suspends too.
        if (outcome == CoroutineState.COROUTINE_SUSPENDED) {
            return outcome;
        }
        return Unit.INSTANCE;
    }

    public abstract boolean isSupported();

    public abstract Object initManager(Context context, String id, Continuation continuation);

    public abstract Object loadMessages(Function1<? super List<ChatMessage>, Unit> onLoaded, Continuation<? super Unit> continuation);

    public abstract Object handlePush(String id, PushPayload payload, Continuation continuation);

    /**
     * Default ignores the page arguments.
     */
    public void applyPageArgs(ChatPageArgs args) {}

    public abstract Object updateMessage(ChatMessage message, MessageStatus status, String id, Continuation<? super ChatMessage> continuation);

    /**
     * Default does nothing with the message and completes at once.
     */
    public Object processMessage(ChatMessage message, Continuation<? super Unit> continuation) {
        return Unit.INSTANCE;
    }
}
