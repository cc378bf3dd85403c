/*
 * Contract for uploading a diary's selected entries and for fetching duplicate data by request id.
 */
package duplicate;

import java.util.List;

import app.flow.WrappedFlow;

public interface DuplicateDataSource {
   WrappedFlow uploadSelectedData(String diaryKey, List selectedItems);

   DuplicateDataFlow fetchDuplicateData(String reqId);
}
