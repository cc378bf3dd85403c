/*
 * Turns a failure from a request flow into a NetworkException with a user-facing message and
 * rethrows it. invoke builds a new instance for each failure, stores the throwable in the
 * exception field, and runs invokeSuspend at once. invokeSuspend never suspends and never returns
 * normally. Each listed network or TLS exception type is wrapped with a message chosen by
 * NetworkUtils.isConnected(). An HttpException goes to ScreenshotUtil for conversion, and any
 * other throwable is rethrown unchanged.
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

@DebugMetadata(c = "com.ixrara.slytherin.core.net.ext.FlowResponseKt$handleNetException$1", f = "FlowResponse.kt", l = {}, m = "invokeSuspend")
public final class HandleNetExceptionContinuation extends SuspendLambda implements Function3<Object, Object, Object, Object> {
    // Set by invoke just before invokeSuspend reads it; held as Object and cast to Throwable when
    // read.
    public Object exception;

    // The arity 3 passed to SuspendLambda matches the three arguments of Function3.invoke.
    public HandleNetExceptionContinuation(Continuation<? super HandleNetExceptionContinuation> continuation) {
        super(3, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object flow, Object throwable, Object continuation) {
        HandleNetExceptionContinuation handler = new HandleNetExceptionContinuation((Continuation) continuation);
        handler.exception = throwable;
        return handler.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Throwable exception;
        String message;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if obj is a failed Result; invoke always passes Unit, so execution continues.
        ResultKt.throwOnFailure(obj);
        Throwable e = (Throwable) this.exception;
        // None of the tested types is a subclass of another, so reordering these branches would
        // not change which one matches.
        if (e instanceof HttpException) {
            exception = ScreenshotUtil.INSTANCE.toNetworkException((HttpException) e);
        } else if (e instanceof ConnectException) {
            ConnectException e2 = (ConnectException) e;
            // Each type has its own message when NetworkUtils.isConnected() is true. Otherwise every type gets the
            // same fallback message.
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
            // The timeout-specific text is used only while connected; otherwise the shared
            // fallback text is used.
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
            // A null exception field also lands here, and throwing null raises
            // NullPointerException.
            exception = e;
        }
        // Writing throw before the call lets the compiler treat this as the end of the method,
        // since sneakyThrow itself never returns.
        throw sneakyThrow(exception);
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, and the cast is erased at run time.
        // Checked exceptions therefore escape without a throws clause and without a
        // ClassCastException.
        throw (T) thrown;
    }
}
