/*
 * Holds the suspended state of the uploader's upload call between resumptions: the saved locals,
 * the step label and the last result, plus the owning uploader so resumption can re-enter it.
 */
package app.post.upload;

import app.post2.PostSessionModel;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.jvm.functions.Function1;

@DebugMetadata(c = "com.ixrara.slytherin.biz_post.uploader.PostSessionUploader", f = "PostSessionUploader.kt", l = {43, 46}, m = "startUploading1")
public final class StartUploadingContinuation extends ContinuationImpl {
    public Object spilledValue;
    public Function1 callback;
    public PostSessionModel session;
    public Object result;
    public int label;
    public final PostSessionUploader this$0;

    public StartUploadingContinuation(PostSessionUploader postSessionUploader, Continuation<? super StartUploadingContinuation> continuation) {
        super((Continuation) continuation);
        this.this$0 = postSessionUploader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label flags this object as a resumption under Kotlin's coroutine
        // convention, so upload picks up at the saved step with this continuation.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.upload(null, null, null, this);
    }
}
