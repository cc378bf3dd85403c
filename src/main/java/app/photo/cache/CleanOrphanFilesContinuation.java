/*
 * Holds the suspended state of PhotoUriCacheManager.cleanOrphanFiles between resumptions: the
 * counters, the loop index, the current file and directory, and the value delivered on resume.
 */
package app.photo.cache;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import kotlin.coroutines.Continuation;

@DebugMetadata(c = "com.dorbevo.sigma.run.camera.PhotoUriCacheManager", f = "PhotoUriCacheManager.kt", l = {183}, m = "cleanOrphanFiles")
public final class CleanOrphanFilesContinuation extends ContinuationImpl {
    public int deletedCount;
    public int fileCount;
    public int index;
    public int labelBits;
    public Object result;
    public Function2 scope;
    public final PhotoUriCacheManager manager;
    public Object rootDir;
    public Object currentFile;
    public int totalCount;
    public CleanOrphanFilesContinuation(PhotoUriCacheManager photoUriCacheManager, Continuation<? super CleanOrphanFilesContinuation> continuation) {
        super((Continuation) continuation);
        this.manager = photoUriCacheManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit of labelBits is set before re-entry, and the call passes null arguments.
        // The re-entered call therefore carries its progress in this object, not in its
        // parameters.
        this.labelBits |= Integer.MIN_VALUE;
        return this.manager.cleanOrphanFiles(null, null, this);
    }
}
