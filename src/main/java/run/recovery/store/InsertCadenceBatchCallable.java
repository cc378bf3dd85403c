/*
 * Callable that inserts one cadence batch entity through the DAO's insert adapter inside a Room
 * transaction and returns Unit.
 */
package run.recovery.store;

import androidx.room.RoomDatabase;

import java.util.concurrent.Callable;

public final class InsertCadenceBatchCallable implements Callable {
    public final RunCadenceBatchEntity $entity;
    public final RunRecoveryDaoImpl this$0;

    public InsertCadenceBatchCallable(RunRecoveryDaoImpl runRecoveryDaoImpl, RunCadenceBatchEntity runCadenceBatchEntity) {
        this.this$0 = runRecoveryDaoImpl;
        this.$entity = runCadenceBatchEntity;
    }

    @Override
    public final Object call() throws Exception {
        RunRecoveryDaoImpl dao = this.this$0;
        RoomDatabase roomDatabase = dao.__db;
        roomDatabase.beginTransaction();
        try {
            dao.__insertAdapterOfRunCadenceBatchEntity.insert(this.$entity);
            // Reached only if the insert did not throw; otherwise endTransaction in the finally
            // block rolls the transaction back and the exception propagates to the caller.
            roomDatabase.setTransactionSuccessful();
            return kotlin.Unit.INSTANCE;
        } finally {
            roomDatabase.endTransaction();
        }
    }
}
