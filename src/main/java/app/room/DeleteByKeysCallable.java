/*
 * Runs the DAO's shared delete statement with three string keys and returns the number of rows
 * removed. It binds the keys, runs the delete inside a transaction and hands the statement back to
 * the DAO's shared statement whether the delete succeeds or fails.
 */
package app.room;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

public final class DeleteByKeysCallable implements Callable {
   public final UploadQueueDaoImpl dao;
   public final String key1;
   public final String key2;
   public final String key3;

   public DeleteByKeysCallable(final UploadQueueDaoImpl dao, final String key1, final String key2, final String key3) {
      this.dao = dao;
      this.key1 = key1;
      this.key2 = key2;
      this.key3 = key3;
   }

   @Override
   public final Integer call() throws Exception {
      final SharedSQLiteStatement _preparedStmt = this.dao.deletePendingPayloadStatement;
      final RoomDatabase _db = this.dao.database;
      final SupportSQLiteStatement _stmt = _preparedStmt.acquire();
      // A null key binds NULL at its position instead of a string; positions 1 to 3 follow the
      // statement's placeholders in order.
      if (this.key1 == null) {
         _stmt.bindNull(1);
      } else {
         _stmt.bindString(1, this.key1);
      }

      if (this.key2 == null) {
         _stmt.bindNull(2);
      } else {
         _stmt.bindString(2, this.key2);
      }

      if (this.key3 == null) {
         _stmt.bindNull(3);
      } else {
         _stmt.bindString(3, this.key3);
      }

      Integer affectedRows;
      try {
         // endTransaction rolls back unless setTransactionSuccessful ran first, so a delete that
         // throws leaves the table unchanged.
         _db.beginTransaction();

         try {
            affectedRows = _stmt.executeUpdateDelete();
            _db.setTransactionSuccessful();
         } finally {
            _db.endTransaction();
         }
      } finally {
         // Release sits in the outer finally, so the shared statement is returned even when the
         // update or the transaction fails.
         _preparedStmt.release(_stmt);
      }

      return affectedRows;
   }
}
