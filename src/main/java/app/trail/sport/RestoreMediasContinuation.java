/*
 * Adds the URI of each media item in an incoming list to the shared PhotoUriCacheManager. invoke
 * builds a fresh instance through create, which stores the list in mediaList, and then runs the
 * body once without suspending.
 */
package app.trail.sport;

import android.net.Uri;

import app.photo.cache.PhotoUriCacheManager;

import kotlin.ResultKt;
import kotlin.Unit;

import java.util.Iterator;
import java.util.List;

import com.dorbevo.sigma.album.dataloader.bean.MediaBean;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.dorbevo.sigma.trail.viewmodel.HistoryTrailViewModel$restoreRunningCaptureMediasIfPossible$1", f = "HistoryTrailViewModel.kt", l = {}, m = "invokeSuspend")
public final class RestoreMediasContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object mediaList;

    public RestoreMediasContinuation(Continuation<? super RestoreMediasContinuation> continuation) {
        super(2, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object list, Object continuation) {
        return ((RestoreMediasContinuation) (Object) create(list, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object list, Continuation<?> continuation) {
        RestoreMediasContinuation restoreMediasContinuation = new RestoreMediasContinuation((Continuation) continuation);
        // The list arrives as an untyped argument and is cast to List of MediaBean only inside
        // invokeSuspend.
        restoreMediasContinuation.mediaList = list;
        return (Continuation<Unit>) (Continuation) restoreMediasContinuation;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown before any media is touched.
        ResultKt.throwOnFailure(obj);
        List<MediaBean> list = (List) this.mediaList;
        // A null list does nothing. Items without a uri are skipped one at a time, so one such
        // entry does not stop the rest.
        if (list != null) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                MediaBean media = (MediaBean) it.next();
                String str = media.uri;
                if (str != null) {
                    // Uri.parse does not validate its input, so a malformed string is still added
                    // as a Uri object rather than throwing.
                    PhotoUriCacheManager.Companion.getInstance().addUri(Uri.parse(str));
                }
            }
        }
        return Unit.INSTANCE;
    }
}
