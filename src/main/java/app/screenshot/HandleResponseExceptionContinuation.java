/*
 * Error handler for a response flow that maps a caught throwable to a NetworkException with a
 * message and throws it. Each call to invoke creates its own instance, records the throwable in
 * the exception field, and immediately runs invokeSuspend, which has no suspension point.
 * HttpException is converted by ScreenshotUtil. Socket, DNS, timeout and TLS failures are wrapped
 * with text that depends on NetworkUtils.isConnected(). Anything else is rethrown as it came in.
 */
package app.screenshot;

import com.blankj.utilcode.util.NetworkUtils;
import com.ixrara.slytherin.core.net.exception.NetworkException;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLKeyException;
import javax.net.ssl.SSLPeerUnverifiedException;

import retrofit2.HttpException;

@DebugMetadata(c = "com.ixrara.slytherin.core.net.ext.FlowResponseKt$handleResponse$1", f = "FlowResponse.kt", l = {}, m = "invokeSuspend")
public final class HandleResponseExceptionContinuation extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    // Written only by invoke, on the instance it has just created, and read once by invokeSuspend.
    public Object exception;

    // SuspendLambda is told the lambda takes three arguments, matching Function3.
    public HandleResponseExceptionContinuation(Continuation<? super HandleResponseExceptionContinuation> continuation) {
        super(3, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object flow, Object throwable, Object continuation) {
        HandleResponseExceptionContinuation handler = new HandleResponseExceptionContinuation((Continuation) continuation);
        handler.exception = throwable;
        return handler.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Throwable exception;
        String message;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // With the Unit passed by invoke this does nothing; a failed Result would be rethrown
        // here.
        ResultKt.throwOnFailure(obj);
        Throwable e = (Throwable) this.exception;
        // The branches test disjoint exception types, so their order does not affect the outcome.
        if (e instanceof HttpException) {
            exception = ScreenshotUtil.INSTANCE.toNetworkException((HttpException) e);
        } else if (e instanceof ConnectException) {
            ConnectException e2 = (ConnectException) e;
            // The message depends on NetworkUtils.isConnected(). When it is false, every branch uses the same
            // fallback text.
            if (NetworkUtils.isConnected()) {
                message = "服务器开小差了，请稍后重试";
            } else {
                message = "网络未连接，请检查网络设置";
            }
            exception = new NetworkException(e2, message);
        } else if (e instanceof NoRouteToHostException) {
            NoRouteToHostException e3 = (NoRouteToHostException) e;
            if (NetworkUtils.isConnected()) {
                message = "服务器开小差了，请稍后重试";
            } else {
                message = "网络未连接，请检查网络设置";
            }
            exception = new NetworkException(e3, message);
        } else if (e instanceof SocketTimeoutException) {
            // Timeouts get their own text only when a connection is reported; otherwise the shared
            // text applies.
            exception = new NetworkException((SocketTimeoutException) e, NetworkUtils.isConnected() ? "网络环境较差，请求超时" : "网络未连接，请检查网络设置");
        } else if (e instanceof UnknownHostException) {
            exception = new NetworkException((UnknownHostException) e, NetworkUtils.isConnected() ? "服务器开小差了，请稍后重试" : "网络未连接，请检查网络设置");
        } else if (e instanceof SSLHandshakeException) {
            SSLHandshakeException e4 = (SSLHandshakeException) e;
            if (NetworkUtils.isConnected()) {
                message = "与服务器连接失败";
            } else {
                message = "网络未连接，请检查网络设置";
            }
            exception = new NetworkException(e4, message);
        } else if (e instanceof SSLKeyException) {
            SSLKeyException e5 = (SSLKeyException) e;
            if (NetworkUtils.isConnected()) {
                message = "密钥错误";
            } else {
                message = "网络未连接，请检查网络设置";
            }
            exception = new NetworkException(e5, message);
        } else if (e instanceof SSLPeerUnverifiedException) {
            SSLPeerUnverifiedException e6 = (SSLPeerUnverifiedException) e;
            if (NetworkUtils.isConnected()) {
                message = "身份验证失败";
            } else {
                message = "网络未连接，请检查网络设置";
            }
            exception = new NetworkException(e6, message);
        } else {
            // If the field was null, this stays null, and the throw below raises
            // NullPointerException instead.
            exception = e;
        }
        // sneakyThrow never returns; the throw keyword lets the method end here without a return
        // value.
        throw sneakyThrow(exception);
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure removes the cast at run time, and T resolves to RuntimeException at the caller,
        // so checked exceptions pass through undeclared.
        throw (T) thrown;
    }
}
