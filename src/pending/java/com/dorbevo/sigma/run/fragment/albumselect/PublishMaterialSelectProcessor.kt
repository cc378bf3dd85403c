package com.dorbevo.sigma.run.fragment.albumselect

import com.lorvodex.spi.service.anno.Service
import app.apm.UiState
import db.BottomSheetDelegate
import db.BroadcastController

/**
 * Registered under the alias publish_album. Each call returns a new UiState.
 */
@Service(alias = "publish_album", cache = 2)
class PublishMaterialSelectProcessor : BroadcastController {

    override fun getDependConfig(): BottomSheetDelegate {
        return UiState()
    }
}
