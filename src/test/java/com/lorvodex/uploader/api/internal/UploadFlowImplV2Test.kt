/*
 * Checks that a file whose upload is cut off right after it starts gets the same file id when sent
 * again. The file ids for "token-run" are persisted for type "video", a first UploadFlowImplV2
 * selects a token and reports the start, and a second flow with the same params must select a
 * token whose fileId is still "fileid-0001".
 */
package com.lorvodex.uploader.api.internal

import app.storage.KeyValueStore
import com.lorvodex.uploader.api.Env
import com.lorvodex.uploader.api.MixedToken
import com.lorvodex.uploader.api.RobusterParams
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class UploadFlowImplV2Test {
    /**
     * A fresh token on each call, so the two flows share no token object.
     */
    private fun token() = MixedToken().apply { token = "token-run"; fileIds = arrayListOf("fileid-0001", "fileid-0002") }

    @Test
    fun uploadingTheSameFileAgainAfterAnInterruptionReusesItsFileId() {
        KeyValueStore.init(RuntimeEnvironment.getApplication(), false)
        TokenPermitHelper.persistFileIds("token-run", "video", token().fileIds, true)
        val params = RobusterParams(business = 0, filePath = "/sdcard/run.mp4", type = "video", env = Env.PROD)
        val first = UploadFlowImplV2(params)
        first.currentAvailableToken = first.selectAvailableToken(listOf(token()))
        // The start is reported with the chosen token in place, which is what the second flow's
        // choice is checked against.
        first.notifyUploadStart()
        // the upload is cut off here, then the same file is sent again
        assertEquals("fileid-0001", UploadFlowImplV2(params).selectAvailableToken(listOf(token()))?.fileId)
    }
}
