/*
 * Hosts the media picker for a pending ActionRegistry request named by the
 * share_card_media_request_id extra. It shows a camera fragment when the source extra is camera
 * and a material selection fragment otherwise, passing the request id to either one. The Activity
 * finishes when the registry listener fires and dismisses the request in finish. It fails the
 * request with launch_failed on setup errors, or with activity_destroyed when destroyed outside a
 * configuration change.
 */
package com.dorbevo.sigma.reactnative

import android.os.Bundle
import com.sellafen.slytherin.biz_common.base.activity.BaseActivity
import com.dorbevo.sigma.R
import com.dorbevo.sigma.album.api.data.MaterialSelectPageCfg
import com.dorbevo.sigma.album.select.core.MaterialSelectFragment
import com.dorbevo.sigma.run.fragment.MarathonCameraFragment
import app.log.AppLog
import app.photo.PhotoType
import analytics.events.ActionRegistry

/**
 * 照片 / 视频选择壳 Activity。
 */
class ShareCardMediaActivity : BaseActivity(null) {

    override fun getPageId(): String = "album"

    override fun getPageName(): String = ""

    override fun getPageIndex(): Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val requestId = intent.getStringExtra("share_card_media_request_id")
        // Without an id or a still pending request there is nothing to serve, so the Activity
        // closes before registering a listener.
        if (requestId == null || !ActionRegistry.isPending(requestId)) {
            finish()
            return
        }

        // The result goes to the waiting caller through the registry; this listener only closes
        // the Activity once the request completes.
        ActionRegistry.register(requestId, this) {
            finish()
        }

        try {
            setContentView(R.layout.capa_activity_material_select)
            val config = intent.getParcelableExtra<MaterialSelectPageCfg>("page_config")
                ?: throw IllegalArgumentException("Missing media config")
            // After recreation the fragment manager restores the previous fragment, so adding
            // another here would duplicate it; the listener above is still re-registered.
            if (savedInstanceState != null) return

            if (intent.getStringExtra("share_card_media_source") == "camera") {
                val cameraFragment = MarathonCameraFragment.newInstance(
                    location = null,
                    sourceType = 3,
                    enablePhotoFilter = config.enablePhotoFilter,
                    isCrop = true,
                    cropShapeType = config.cropShapeType,
                    cropWidth = config.cropWidth,
                    cropHeight = config.cropHeight,
                    watermarkUri = config.watermarkUri,
                    watermarkOpacity = config.watermarkOpacity
                ).also { it.arguments?.putString("share_card_media_request_id", requestId) }
                cameraFragment.show(supportFragmentManager, "share_card_camera")
            } else {
                val fragment = MaterialSelectFragment().apply {
                    arguments = Bundle().also { it.putParcelable("page_config", config) }
                        .also { it.putString("share_card_media_request_id", requestId) }
                }
                supportFragmentManager.beginTransaction()
                    .add(R.id.material_select_container, fragment)
                    .commit()
            }
        } catch (e: Exception) {
            AppLog.logError("ShareCardMediaActivity", "Failed to create media page", e)
            // A missing page_config also ends up here, through the IllegalArgumentException above.
            ActionRegistry.fail(requestId, "launch_failed")
        }
    }

    override fun onDestroy() {
        val requestId = intent.getStringExtra("share_card_media_request_id")
        if (requestId != null) {
            ActionRegistry.unregister(this, requestId)
            // A configuration change keeps the request open for the recreated Activity, which
            // registers again in onCreate.
            if (!isChangingConfigurations) {
                ActionRegistry.fail(requestId, "activity_destroyed")
            }
        }
        super.onDestroy()
    }

    override fun finish() {
        val requestId = intent.getStringExtra("share_card_media_request_id")
        if (requestId != null) {
            // This runs on every finish path, including the early exit in onCreate.
            ActionRegistry.dismiss(requestId)
        }
        super.finish()
    }
}
