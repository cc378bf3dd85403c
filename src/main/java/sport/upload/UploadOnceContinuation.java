/*
 * Holds the suspended state of the uploadOnce coroutine: a state counter, the last result it was
 * resumed with, and the picture, token and response values it keeps across suspension points. When
 * resumed, invokeSuspend records the result, flags the state as resuming and calls uploadTrackPic
 * again with this object as its continuation.
 */
package sport.upload;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.dorbevo.sigma.run.uploader.SportTrackPicUploader", f = "SportTrackPicUploader.kt", l = {136, 149}, m = "uploadOnce")
public final class UploadOnceContinuation extends ContinuationImpl {
    public SportTrackPicUploader currentRepository;
    public Object continuationResult;

    public int continuationState;

    public Object picture;
    public final SportTrackPicUploader repository;
    public Object token;
    public Object response;

    public UploadOnceContinuation(SportTrackPicUploader  repository, Continuation<? super UploadOnceContinuation> completion) {
       super((Continuation)completion);
       this.repository = repository;
    }

    // Invokes the suspend function.
    @Override
    public final Object invokeSuspend(Object result) {
       this.continuationResult = result;
       // The sign bit tells uploadOnce that it is being resumed with this continuation.
       continuationState |=  0x80000000;
       // Null goes in for the three regular arguments, so on this path uploadTrackPic gets its
       // data only through this continuation's fields.
       return repository.uploadTrackPic(null, null, null, (Continuation) this);
    }
}
