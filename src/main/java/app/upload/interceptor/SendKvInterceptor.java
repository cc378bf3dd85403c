/*
 * Tells the server about an upload's token and channel through the shared key-value sender. The
 * server's answer reaches the request's callback later, through SendKvAckCallback. The chain
 * result is built without waiting for that answer.
 */
package app.upload.interceptor;

import app.garrivio.FileKeyValueSender;
import app.log.AppLog;
import app.payload.BaseUploader;
import app.payload.UploadConfig2;
import app.payload.UploadRequest;
import app.payload.UploadResult2;
import app.training.AppUtils;

// KV发送拦截器，通知服务端
public final class SendKvInterceptor extends BaseUploader {
    @Override // app.payload.BaseUploader
    public final void upload(final UploadRequest uploadRequest) {
        String token = uploadRequest.token;
        String channelName = uploadRequest.channel;
        AppLog.logDebug("SendKvInterceptor", "ackKv " + token + ", " + channelName);
        FileKeyValueSender sinkHolder = AppUtils.sinkHolder;
        // With no sender set, nothing is sent and the upload callback is never called, while the
        // chain still continues.
        if (sinkHolder != null) {
            sinkHolder.sendValue(UploadConfig2.errorReporter.getAppId(), token, channelName, new SendKvAckCallback(this, token, uploadRequest.callback));
        }
    }

    @Override // app.payload.BaseUploader
    public final String getName() {
        return "SendKvInterceptor";
    }

    @Override // app.payload.BaseUploader
    public final UploadResult2 proceed(InterceptorChain interceptorChain) {
        // As the last interceptor it returns a result that carries only its own name; otherwise
        // the request moves on.
        if (interceptorChain.isEnd()) {
            UploadResult2.Builder builder = new UploadResult2.Builder();
            builder.message = "SendKvInterceptor";
            return builder.build();
        }
        return interceptorChain.proceed(interceptorChain.task);
    }
}
