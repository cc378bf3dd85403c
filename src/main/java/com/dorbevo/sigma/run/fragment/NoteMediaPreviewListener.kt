package com.dorbevo.sigma.run.fragment

import app.log.AppLog
import com.flyjingfish.openimagelib.beans.OpenImageUrl
import com.flyjingfish.openimagelib.listener.OnSelectMediaListener

/**
 * The note-media preview's page listener: the publish page keeps no state for the page shown, so
 * a page change is only logged.
 */
class NoteMediaPreviewListener : OnSelectMediaListener {
    override fun onSelect(openImageUrl: OpenImageUrl?, position: Int) {
        AppLog.logDebug("RunningNotePublishFragment", "预览切换到第${position}张")
    }
}
