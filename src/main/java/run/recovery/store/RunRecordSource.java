/*
 * Contract for writing and reading the current run record and reading the run-start fence.
 */
package run.recovery.store;

import app.runhealth.RunRecord;

public interface RunRecordSource {
        boolean write(RunRecord record);

        RunRecord current();

        RunStartRequestedFence read();
}
