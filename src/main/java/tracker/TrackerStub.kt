package tracker

import android.os.Binder

/**
 * The binder that TrackerContentProvider hands to other processes under "tracker_stub"; they
 * reach this process's tracker through it.
 */
class TrackerStub : Binder()
