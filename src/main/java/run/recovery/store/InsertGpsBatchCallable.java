/*
 * Callable that inserts one GPS batch entity through the DAO's GPS insert adapter inside a Room
 * transaction, yielding Unit.
 */
package run.recovery.store;

import androidx.room.RoomDatabase;

import java.util.concurrent.Callable;

public final class InsertGpsBatchCallable implements Callable {
    public final RunGpsBatchEntity $entity;
    public final RunRecoveryDaoImpl this$0;

    public InsertGpsBatchCallable(RunRecoveryDaoImpl runRecoveryDaoImpl, RunGpsBatchEntity runGpsBatchEntity) {
        this.this$0 = runRecoveryDaoImpl;
        this.$entity = runGpsBatchEntity;
    }

    @Override
    public final Object call() throws Exception {
        RunRecoveryDaoImpl dao = this.this$0;
        RoomDatabase roomDatabase = dao.__db;
        // The transaction must be ended on every path, so endTransaction sits in finally; without
        // setTransactionSuccessful, it rolls back.
        roomDatabase.beginTransaction();
        try {
            dao.__insertAdapterOfRunGpsBatchEntity.insert(this.$entity);
            roomDatabase.setTransactionSuccessful();
            return kotlin.Unit.INSTANCE;
        } finally {
            roomDatabase.endTransaction();
        }
    }
}
