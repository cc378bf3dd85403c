/*
 * Zip policy that accepts every file, keeps no backups and reports mode -2, unlike
 * DeadlineFileFilter's date and quota checks.
 */
package app.log;

import app.logzip.LogFileZip;

import java.io.File;

public final class SalvageAllStrategy implements LogFileZip.ZipPolicy {
    @Override
    public final int getMode() {
        return -2;
    }

    @Override
    public final int getBackupLimit() {
        return 0;
    }

    @Override
    public final boolean accept(File file) {
        return true;
    }
}
