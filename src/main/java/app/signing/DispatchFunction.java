/*
 * A Function1 that does one of two jobs, chosen by kind at construction. Kind 0 fills an event
 * batch builder with a fixed action, event type, ids and enabled flag and returns Unit; any other
 * kind wraps a config snapshot in a new CollectionAnomalyReporter.
 */
package app.signing;

import kotlin.Lazy;

import kotlin.Unit;

import app.run2.RunObservabilityConfigSnapshot;

import app.runhealth.CollectionAnomalyReporter;
import app.runhealth.SyncController;

import app.proto4.CommonProto;

import kotlin.jvm.functions.Function1;

public final class DispatchFunction implements Function1 {

    public final int kind;

    public DispatchFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object p1) {
        // The argument is cast to the type each branch expects, so passing the wrong type for the
        // kind throws ClassCastException.
        switch (kind) {
            case 0: {
                CommonProto.EventBatch.Builder dSLGeneralUEFE = (CommonProto.EventBatch.Builder) p1;
                dSLGeneralUEFE.action = CommonProto.NoteAction.impression;
                dSLGeneralUEFE.pointId = 46989;
                // onChanged follows each field write, so every assignment is reported to the
                // builder in turn.
                dSLGeneralUEFE.onChanged();
                dSLGeneralUEFE.eventType = CommonProto.EventType.impression;
                dSLGeneralUEFE.onChanged();
                dSLGeneralUEFE.targetId = 22063;
                dSLGeneralUEFE.onChanged();
                dSLGeneralUEFE.enabled = true;
                dSLGeneralUEFE.onChanged();
                return Unit.INSTANCE;
            }
            default: {
                RunObservabilityConfigSnapshot snapshot = (RunObservabilityConfigSnapshot) p1;
                Lazy<SyncController> lazyInstance = SyncController.lazyInstance;
                return new CollectionAnomalyReporter(snapshot);
            }
        }
    }

}
