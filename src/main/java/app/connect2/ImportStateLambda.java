/*
 * Implements three one-argument callbacks chosen by $r8$classId over three captured objects f$0,
 * f$1 and f$2. Case 0 forwards a DataImportState and two captured callbacks to the view model as a
 * DispatchCallback(3, …) action. Case 1 launches a coroutine in ApplicationScope on the main
 * dispatcher that calls deliverShareCard with a result listener, the result state and album
 * parameters. Any other id fills a tracking event with the from and to speakers, the target
 * speaker's display name and a note id, then returns that builder.
 */
package app.connect2;

import app.bridge5.MainThreadHolder;
import app.bridge5.ShareCardDeliverCoroutineKt;
import broadcast.rule.Speaker;
import com.dorbevo.sigma.connect.state.DataImportState;
import com.dorbevo.sigma.connect.viewmodel.DataImportViewModel;
import analytics.events.ResultState;
import app.album.holder.DispatchCallback;
import kotlin.Unit;
import app.race.AlbumParams;
import app.horizon.result.ResultListener2;
import app.scope.ApplicationScope;
import app.tracking.TrackEvent2;
import kotlin.jvm.functions.Function1;

import kotlin.NoWhenBranchMatchedException;

public final class ImportStateLambda implements Function1 {
    public final int $r8$classId;
    public final Object f$0;
    public final Object f$1;
    public final Object f$2;

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // All captured objects are read before the switch; each branch casts them to its own
        // types, so a wrong mix for the chosen classId fails with ClassCastException.
        Object obj2 = this.f$2;
        Object obj3 = this.f$1;
        Object obj4 = this.f$0;
        switch (this.$r8$classId) {
            case 0:
                DataImportViewModel dataImportViewModel = (DataImportViewModel) obj4;
                Function1 function1 = (Function1) obj3;
                Function1 function12 = (Function1) obj2;
                DataImportState dataImportState = (DataImportState) obj;
                DataImportViewModel.Companion companion = DataImportViewModel.Companion;
                // The incoming state and both callbacks travel inside one action; the view model's
                // dispatch decides what happens to them.
                dataImportViewModel.dispatch(new DispatchCallback(3, dataImportState, function1, function12));
                return Unit.INSTANCE;
            case 1:
                MainThreadHolder mainThreadHolder = (MainThreadHolder) obj4;
                AlbumParams albumParams = (AlbumParams) obj3;
                ResultListener2 resultListener2 = (ResultListener2) obj2;
                ResultState resultState = (ResultState) obj;
                // Calling getClass() on a null holder throws NullPointerException before any
                // coroutine is started.
                mainThreadHolder.getClass();
                ApplicationScope applicationScope = ApplicationScope.instance;
                // launch returns at once and this callback returns Unit without waiting, so
                // delivery finishes later on the main dispatcher.
                kotlinx.coroutines.BuildersKt.launch(applicationScope, kotlinx.coroutines.Dispatchers.getMain(), kotlinx.coroutines.CoroutineStart.DEFAULT,
                        (scope, continuation) -> ShareCardDeliverCoroutineKt.deliverShareCard(resultListener2, resultState, albumParams, continuation));
                return Unit.INSTANCE;
            default:
                Speaker fromSpeaker = (Speaker) obj4;
                Speaker toSpeaker = (Speaker) obj3;
                String noteId = (String) obj2;
                TrackEvent2.EventBuilder eventBuilder = (TrackEvent2.EventBuilder) obj;
                eventBuilder.put("from_speaker", fromSpeaker.getSpeaker());
                eventBuilder.put("to_speaker", toSpeaker.getSpeaker());
                // The target speaker is recorded twice, under to_speaker and under speaker.
                eventBuilder.put("speaker", toSpeaker.getSpeaker());
                String speakerName;
                // Only the two listed speakers have a display name; any other value throws
                // NoWhenBranchMatchedException after the first three fields have already been put.
                switch (toSpeaker) {
                    case FEMALE_GENTLE:
                        speakerName = "温和女声";
                        break;
                    case MALE_CALM:
                        speakerName = "沉稳男声";
                        break;
                    default:
                        throw new NoWhenBranchMatchedException();
                }
                eventBuilder.put("speaker_name", speakerName);
                // A null note id is recorded as an empty string rather than left out of the event.
                if (noteId == null) {
                    noteId = "";
                }
                eventBuilder.put("note_id", noteId);
                // Returns the builder that was passed in, not Unit, so the caller gets the filled
                // event back.
                return eventBuilder;
        }
    }

    /**
     * classId selects the branch; the three objects must be of the types that branch casts them
     * to.
     */
    public ImportStateLambda(int classId, Object f$0, Object f$1, Object f$2) {
        this.$r8$classId = classId;
        this.f$0 = f$0;
        this.f$1 = f$1;
        this.f$2 = f$2;
    }
}
