/*
 * Builds, from an Android Context, the collaborators run recovery uses: a block marker store, a
 * session tracker, the sidecar database files, callbacks for pending work and for recovery start
 * and finish, a recovery decision, file deletion and a wall clock. Every field is final and is set
 * once in the constructor.
 */
package run.recovery.store;

import android.content.Context;

import app.clipboard2.DeferredProvider;
import app.curve.ContextAction;
import app.dispatch2.ActionDispatcher;
import app.trainingplan.ui.ContextActivityAction;
import com.dorbevo.sigma.run.recovery.persistence.AndroidAtomicRunRecoveryBlockMarkerStore;

import java.io.File;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class RunRecoveryDependencies {
    private static final String SIDECAR_DATABASE_NAME = "run_recovery_sidecar.db";

    public final BlockMarkerStore blockMarkerStore;
    public final SessionTracker scheduler;
    public final List<File> sidecarFiles;
    public final Function0<Boolean> hasPendingWork;
    public final Function0<Unit> onRecoveryStart;
    public final Function0<Unit> onRecoveryDone;
    public final Function1<RunRecoveryResetAuthorization, Boolean> shouldRecover;
    public final Function1<File, Boolean> isSafeToDelete;
    public final Function0<Long> nowMillis;

    public RunRecoveryDependencies(Context context, SessionTracker scheduler, ActionDispatcher dispatcher) {
        this.blockMarkerStore = new AndroidAtomicRunRecoveryBlockMarkerStore(context);
        this.scheduler = scheduler;
        File databaseFile = context.getDatabasePath(SIDECAR_DATABASE_NAME);
        // SQLite keeps write-ahead log, shared-memory and rollback journal files beside the
        // database under these suffixes, so all four paths are listed together.
        this.sidecarFiles = kotlin.collections.CollectionsKt.listOf(new File[]{
                databaseFile,
                new File(databaseFile.getPath() + "-wal"),
                new File(databaseFile.getPath() + "-shm"),
                new File(databaseFile.getPath() + "-journal")
        });
        this.hasPendingWork = new ContextAction(context, 1);
        this.onRecoveryStart = new ContextActivityAction(context, 1);
        this.onRecoveryDone = new DeferredProvider(14);
        // The dispatcher must also implement Function1; otherwise this cast throws
        // ClassCastException when the dependencies are built.
        this.shouldRecover = (Function1) dispatcher;
        // Calling this deletes the file and returns File.delete's result, false when the file was
        // absent or could not be removed.
        this.isSafeToDelete = file -> file.delete();
        // Wall-clock time, which can jump when the device clock changes.
        this.nowMillis = () -> System.currentTimeMillis();
    }
}
