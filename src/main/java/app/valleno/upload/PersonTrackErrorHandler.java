/*
 * Handles a Throwable passed to a coroutine lambda on the person-track fragment. It logs the
 * message and reports a generation failure when the fragment has a noteId. In every case it then
 * records a ListNote with an empty second value, adds it to completedTasks and hands it to the
 * task manager.
 */
package app.valleno.upload;

import app.log.AppLog;

import com.dorbevo.sigma.valleno.PersonTrackValleNoFragment;
import com.dorbevo.sigma.valleno.ScreenshotTaskManager;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.dorbevo.sigma.valleno.PersonTrackValleNoFragment$initListener$2", f = "PersonTrackValleNoFragment.kt", l = {}, m = "invokeSuspend")
public final class PersonTrackErrorHandler extends SuspendLambda implements Function2<Object, Object, Object> {
    // Fragment that supplies noteId, businessType, completedTasks and taskManager.
    public final PersonTrackValleNoFragment this$0;
    // Holds the Throwable between create and invokeSuspend.
    public Object L$0;

    public PersonTrackErrorHandler(PersonTrackValleNoFragment personTrackValleNoFragment, Continuation<? super PersonTrackErrorHandler> continuation) {
        super(2, (Continuation) continuation);
        this.this$0 = personTrackValleNoFragment;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        PersonTrackErrorHandler personTrackErrorHandler = new PersonTrackErrorHandler(this.this$0, (Continuation) continuation);
        personTrackErrorHandler.L$0 = obj;
        return (Continuation<Unit>) (Continuation) personTrackErrorHandler;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument is cast to Throwable, so any other type throws ClassCastException.
        return ((PersonTrackErrorHandler) (Object) create((Throwable) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        Throwable error = (Throwable) this.L$0;
        // If getMessage() is null, the string "null" is logged.
        AppLog.logError("", "" + error.getMessage());
        PersonTrackValleNoFragment personTrackValleNoFragment = this.this$0;
        String noteId = personTrackValleNoFragment.noteId;
        // A null noteId skips tracking, but the result below is still recorded.
        if (noteId != null) {
            ConcurrentHashMap<String, ImageGenerateContext> concurrentHashMap = ValleNoTracker.pendingTracks;
            String businessType = personTrackValleNoFragment.businessType;
            // As with a null message, "" + null gives "null", which is non-empty, so the content
            // field is still set.
            ValleNoTracker.trackGenerateFailed(noteId, businessType, "", "" + error.getMessage());
        }
        // The ListNote holds the noteId as is, which may be null, with an empty second value.
        ListNote listNote = new ListNote(this.this$0.noteId, "");
        ((ArrayList) this.this$0.completedTasks).add(listNote);
        this.this$0.taskManager.onResult(listNote);
        return Unit.INSTANCE;
    }
}
