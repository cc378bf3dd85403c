/*
 * Runs a shoe photo flow inside one fragment container: an album picker, a cutout step that
 * receives the picked image's URI, and an edit page. The edit page is built either from deep-link
 * or extra parameters when opened for editing, or from the cutout result when a new shoe is
 * created. Each page is looked up again by a fixed tag, so back handling and cleanup find
 * fragments by tag instead of keeping references. The shared retakeCoverMode flag decides whether
 * each step is added on top of the pages already shown or replaces them. The flag is cleared when
 * a retake finishes or the flow is cancelled.
 */
package com.dorbevo.sigma.run.shoes

import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import app.log.AppLog
import com.sellafen.slytherin.biz_common.base.activity.BaseActivity
import com.dorbevo.sigma.album.api.data.CaptureConfig
import com.dorbevo.sigma.album.api.data.MaterialSelectPageCfg
import com.dorbevo.sigma.run.R
import shoe.edit.ShoeCutoutResult
import shoe.edit.ShoeEditParams

/**
 * 跑鞋添加/编辑流程的宿主 Activity，通过 "source" Intent/路由参数区分流程来源。
 *
 * Fragment 分层：
 * - A 面 = ShoeAlbumSelectFragment（相册选图）
 * - B 面 = ShoeCutoutFragment（抠图识别）
 * - C 面 = ShoeEditFragment（create/edit 共用，编辑资料）
 */
class ShoeAddActivity : BaseActivity(null){

    /**
     * 封面重拍模式：为 true 时各页面以 add 方式叠加显示，
     * B 面完成后只更新已有 C 页的封面，不创建新的 C 页。
     */
    @JvmField var retakeCoverMode = false

    override fun getPageId() = "shoe"

    override fun getPageName() = "shoe_add_activity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // setDecorFitsSystemWindows exists only from API 30, so older devices skip it and keep the
        // default insets.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(false)
        }
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.parseColor("#FF151516")
        // ADJUST_NOTHING stops the window from resizing or panning when the keyboard opens, so the
        // pages handle keyboard space themselves.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)

        setContentView(R.layout.activity_shoe_add)

        // Pages are built only on first creation; after recreation the fragment manager restores
        // its own fragments, and building here again would stack a second copy.
        if (savedInstanceState == null) {
            // 区分 add / edit 入口：URI 路径为 /shoes/edit 时走 edit
            if (intent.data?.path == "/shoes/edit") {
                AppLog.logDebug(TAG, "onCreate - edit 模式入口")
                // edit 模式：直接走 C 面
                val params = getIntentParam("shoesId")?.toLongOrNull()?.let { shoesId ->
                    ShoeEditParams(
                        shoesId,
                        getIntentParam("title"),
                        getIntentParam("brandName"),
                        getIntentParam("picUrl"),
                        getIntentParam("fileKey"),
                        getIntentParam("retireMileage")?.toLongOrNull(),
                        getIntentParam("initDistance")?.toLongOrNull(),
                        getIntentParam("scenario")
                    )
                }
                // params is null when shoesId is missing or not a whole number, for example "abc",
                // because toLongOrNull returns null; every other field may be null on its own.
                if (params == null) {
                    AppLog.logError(TAG, "edit 模式缺少必要参数 shoes_id，直接关闭")
                    finish()
                    return
                }
                AppLog.logDebug(TAG, "edit 入口→C: shoesId=${params.shoesId}")
                // retakeCoverMode 保持 false
                val editFragment = ShoeEditFragment().apply {
                        arguments = Bundle().apply {
                            putString("mode", "edit")
                            putLong("shoes_id", params.shoesId)
                            putString("final_pic_url", params.picUrl)
                            putString("final_file_key", params.fileKey)
                            putString("brand_name", params.brandName)
                            putString("shoe_title", params.shoeTitle)
                            // Optional values are written only when present, so an absent mileage
                            // leaves the key out instead of storing a default.
                            params.retireMileageM?.let { putLong("retire_mileage_m", it.toLong()) }
                            params.initDistanceM?.let { putLong("init_distance_m", it.toLong()) }
                            params.scenario?.let { putString("scenario", it) }
                        }
                        // The listener is set on the instance rather than passed through
                        // arguments.
                        listener = ShoeAddFlowCallback(this@ShoeAddActivity)
                    }
                // replace clears anything already in the container, so the edit page is the only
                // page in edit mode.
                supportFragmentManager.beginTransaction()
                    .replace(R.id.shoe_fragment_container, editFragment, "ShoeEditFragment")
                    .commit()
            } else {
                // add 模式：走 A 面（相册选图）
                AppLog.logDebug(TAG, "onCreate - add 模式入口, source=${getIntentParam("source")}")
                showAlbumSelectFragment()
            }
        }
    }

    /**
     * Pages are checked from the last step back to the first, and the first one found handles back
     * and returns, so super.onBackPressed is never called.
     */
    override fun onBackPressed() {
        // 委托给当前 Fragment 处理返回逻辑
        // 优先检查 C 面（ShoeEditFragment）
        val editFragment = supportFragmentManager.findFragmentByTag("ShoeEditFragment") as? ShoeEditFragment
        if (editFragment != null && editFragment.isAdded) {
            AppLog.logDebug(TAG, "onBackPressed - 当前在 C 页，委托 Fragment 弹确认弹窗")
            AppLog.logDebug("ShoeEditFragment", "handleBackPressed → 触发退出确认弹窗")
            // A create-mode page asks for confirmation; an edit-mode page cancels its running job
            // and reports cancel to its listener without a dialog.
            if (editFragment.isCreateMode()) {
                editFragment.showExitConfirmDialog()
            } else {
                AppLog.logDebug("ShoeEditFragment", "C 页：退出")
                editFragment.job?.cancel()
                editFragment.listener?.onCancel()
            }
            return
        }

        // 其次检查 B 面（ShoeCutoutFragment）
        val cutoutFragment = supportFragmentManager.findFragmentByTag("ShoeCutoutFragment") as? ShoeCutoutFragment
        if (cutoutFragment != null && cutoutFragment.isAdded) {
            AppLog.logDebug(TAG, "onBackPressed - 当前在 B 页，委托 Fragment 弹确认弹窗")
            AppLog.logDebug("ShoeCutoutFragment", "handleBackPressed → 触发退出确认弹窗")
            cutoutFragment.showExitConfirmDialog()
            return
        }

        // A 面无需确认
        AppLog.logDebug(TAG, "onBackPressed - 直接关闭流程")
        // This is reached when neither the edit page nor the cutout page is attached, for example
        // on the album picker.
        finish()
    }

    override fun getPageIndex(): Int = 0

    fun getIntentParam(key: String): String?{
        // The data URI's query parameter comes first and the string extra is only the fallback, so
        // ?shoesId=5 with an extra shoesId=7 yields "5".
        return intent.data?.getQueryParameter(key) ?: intent.getStringExtra(key)
    }

    /**
     * 显示 A 面：相册选图（ShoeAlbumSelectFragment）。
     *
     * 重拍模式下以 add 方式叠加，否则 replace。
     */
    fun showAlbumSelectFragment() {
        AppLog.logDebug(TAG, "showAlbumSelectFragment - isRetakeCoverMode=$retakeCoverMode")
        // Any leftover cutout page is removed first; otherwise, in retake mode, the album picker
        // would be added on top of it.
        removeCutoutFragment()
        val shoeSource = ShoeSource.fromValue(getIntentParam("source"))
        val albumFragment = ShoeAlbumSelectFragment()
        albumFragment.arguments = Bundle().apply {
            // The "shoe_album" alias in this page config matches the alias that
            // ShoeAlbumMaterialSelectProcessor is registered under.
            putParcelable(
                "page_config", MaterialSelectPageCfg(
                    "shoe_album",
                    null,
                    1,
                    true,
                    5,
                    334f,
                    334f,
                    false,
                    null,
                    1.0f,
                    1,
                    0,
                    "photo",
                    0,
                    "",
                    "",
                    "",
                    Bundle(),
                    CaptureConfig(true),
                    "all",
                    null,
                    true
                )
            )
            putString("source", shoeSource.value)
        }
        albumFragment.listener = ShoeAlbumSelectCallbacks(this)
        val ft = supportFragmentManager.beginTransaction()
        // In a retake the edit page must stay alive underneath so its cover can be updated later,
        // and replace would destroy it.
        if (retakeCoverMode) {
            // 重拍：add 叠加，不销毁已有页面
            ft.add(R.id.shoe_fragment_container, albumFragment, "ShoeAlbumSelectFragment")
        } else {
            // 新图：replace
            ft.replace(R.id.shoe_fragment_container, albumFragment, "ShoeAlbumSelectFragment")
        }
        // A plain commit throws if it runs after the activity state has been saved, unlike the
        // commitAllowingStateLoss calls elsewhere.
        ft.commit()
    }

    /**
     * 移除 B 面 Fragment（如果存在）。
     */
    fun removeCutoutFragment() {
        // This is a no-op when no cutout page is present.
        val existing = supportFragmentManager.findFragmentByTag("ShoeCutoutFragment")
        if (existing != null) {
            supportFragmentManager.beginTransaction().remove(existing).commitAllowingStateLoss()
        }
    }

    /**
     * 显示 B 面：抠图处理（ShoeCutoutFragment）。
     *
     * @param croppedUri 裁剪后的图片 URI。
     * @param shoeSource 流程来源标识。
     */
    fun showCutoutFragment(croppedUri: Uri, shoeSource: ShoeSource) {
        AppLog.logDebug(TAG, "跳转到页面 B，croppedUri=$croppedUri, retakeCover=$retakeCoverMode")
        val cutoutFragment = ShoeCutoutFragment().apply {
            arguments = Bundle().apply {
                putString("cropped_uri", croppedUri.toString())
                putString("source", shoeSource.value)
            }
            // The callbacks read retakeCoverMode when they fire, not when the fragment is created,
            // so a change to the flag in between decides their branch.
            listener = object : ShoeCutoutFragment.RecognitionListener {
                        override fun onResult(result: ShoeCutoutResult, source: ShoeSource) {
                            // B 面成功 → 进入 C 面编辑资料（create）或刷新 C 页封面（重拍封面）
                            if (retakeCoverMode) {
                                // ── 封面重拍完成：更新 C 页封面和识别字段，不创建新的 C 页 ──
                                AppLog.logDebug(TAG, "B → 封面重拍完成，更新 C 页封面")
                                // The flag is cleared before any fragment work, so later steps go
                                // back to replace.
                                retakeCoverMode = false

                                // 找到现有 C 页 Fragment，更新封面
                                val cFragment = supportFragmentManager.findFragmentByTag("ShoeEditFragment") as? ShoeEditFragment

                                // 无论是否找到 C 页，都清理 B 面
                                removeCutoutFragment()

                                // When no edit page is found, only an error is logged and the
                                // cutout page is still removed.
                                if (cFragment != null) {
                                    // 更新封面及上传记录字段
                                    cFragment.finalPicUrl = result.finalPicUrl
                                    cFragment.fileKey = result.finalFileKey
                                    // shoeId takes the new upload record id from the cutout
                                    // result.
                                    cFragment.shoeId = result.uploadRecordId

                                    // 重置翻转状态（新图片无水平翻转）
                                    cFragment.flipState = 0
                                    // 清除已有的翻转缓存文件
                                    cFragment.flippedFile?.let { file ->
                                        if (file.exists()) file.delete()
                                        AppLog.logDebug("ShoeEditFragment", "onCoverRetaken - 已清理旧翻转缓存: ${file.absolutePath}")
                                    }
                                    // The reference is cleared whether or not the file existed on
                                    // disk.
                                    cFragment.flippedFile = null

                                    // 直接更新封面图片
                                    if (cFragment.isAdded) {
                                        // The image is loaded only while the fragment is attached,
                                        // and Glide.with(fragment) ties the request to that
                                        // fragment's lifecycle.
                                        com.bumptech.glide.Glide.with(cFragment)
                                            .load(result.finalPicUrl)
                                            .into(cFragment.binding.ivShoeCover)
                                        AppLog.logDebug("ShoeEditFragment", "封面已更新: picUrl=${result.finalPicUrl}")
                                    }
                                } else {
                                    AppLog.logError(TAG, "封面重拍：未找到 C 页 Fragment，封面更新失败")
                                }
                            } else {
                                // ── 新图完成（create）：进入 C 页填写详情 ──
                                AppLog.logDebug(TAG, "B → 进入页面 C（create），uploadRecordId=${result.uploadRecordId}")
                                AppLog.logDebug(TAG, "B→C: uploadRecordId=${result.uploadRecordId}, source=$source")
                                // The create page replaces everything in the container and gets
                                // upload_record_id instead of shoes_id.
                                supportFragmentManager.beginTransaction()
                                    .replace(
                                        R.id.shoe_fragment_container,
                                        ShoeEditFragment().apply {
                                            arguments = Bundle().apply {
                                                putString("mode", "create")
                                                putString("source", source.value)
                                                putLong("upload_record_id", result.uploadRecordId)
                                                putString("final_file_key", result.finalFileKey)
                                                putString("final_pic_url", result.finalPicUrl)
                                                putString("brand_name", result.brandName)
                                                putString("shoe_title", result.shoeTitle)
                                                // Only retire mileage and scenario are optional
                                                // here, and no initial distance is passed on the
                                                // create path.
                                                result.retireMileageM?.let { putLong("retire_mileage_m", it.toLong()) }
                                                result.scenario?.let { putString("scenario", it) }
                                            }
                                            listener = ShoeAddFlowCallback(this@ShoeAddActivity)
                                        },
                                        "ShoeEditFragment"
                                    )
                                    .commit()
                            }
                        }

                        override fun onFailure(errorCode: Int, errorMessage: String) {
                            AppLog.logDebug(
                                TAG,
                                "B → 识别失败，显示识别失败错误页面，errorCode=$errorCode"
                            )

                            AppLog.logDebug(TAG, "跳转到识别失败错误页面，errorMessage=$errorMessage, isRetakeCoverMode=$retakeCoverMode")
                            val failedFragment = ShoeRecognitionFailedFragment().apply {
                                arguments = Bundle().apply {
                                    putString("error_message", errorMessage)
                                }
                                listener = ShoeRecognitionFailedCallbacks(this@ShoeAddActivity)
                            }
                            val ft = supportFragmentManager.beginTransaction()
                            // In a retake the failure page goes on top so the edit page survives;
                            // otherwise it replaces the cutout page.
                            if (retakeCoverMode) {
                                // 重拍失败：add 叠加识别失败页
                                ft.add(R.id.shoe_fragment_container, failedFragment, "ShoeRecognitionFailedFragment")
                            } else {
                                // 非重拍失败：replace B 面
                                ft.replace(R.id.shoe_fragment_container, failedFragment, "ShoeRecognitionFailedFragment")
                            }
                            // This commit tolerates the state having been saved already.
                            ft.commitAllowingStateLoss()
                        }

                        // Cancel ends the whole activity, and the flag is also cleared.
                        override fun cancel() {
                            AppLog.logDebug(TAG, "B → 二次确认后关闭整个流程")
                            retakeCoverMode = false
                            finish()
                        }

                        // Choosing a retake removes the failure page and reopens the album picker,
                        // which also removes the cutout page.
                        override fun onSuccess() {
                            AppLog.logDebug(TAG, "B → 点击重拍，返回相册")
                            clearRecognitionFailedFragment()
                            showAlbumSelectFragment()
                        }
                    }
        }
        // The same rule as the album picker: add on a retake, replace otherwise.
        val ft = supportFragmentManager.beginTransaction()
        if (retakeCoverMode) {
            // 重拍：add 叠加，不销毁已有页面
            ft.add(R.id.shoe_fragment_container, cutoutFragment, "ShoeCutoutFragment")
        } else {
            // 新图：replace
            ft.replace(R.id.shoe_fragment_container, cutoutFragment, "ShoeCutoutFragment")
        }
        ft.commitAllowingStateLoss()
    }

    /**
     * 清理识别失败错误页 Fragment。
     */
    fun clearRecognitionFailedFragment() {
        // This is a no-op when no failure page is present.
        val existing = supportFragmentManager
            .findFragmentByTag("ShoeRecognitionFailedFragment")
        if (existing != null) {
            supportFragmentManager.beginTransaction()
                .remove(existing)
                .commitAllowingStateLoss()
        }
    }

    /**
     * 清理 A 面相册选图 Fragment。
     */
    fun clearAlbumSelectFragment() {
        // This is a no-op when no album page is present.
        val existing = supportFragmentManager
            .findFragmentByTag("ShoeAlbumSelectFragment")
        if (existing != null) {
            supportFragmentManager.beginTransaction()
                .remove(existing)
                .commitAllowingStateLoss()
        }
    }

    companion object {
        private const val TAG = "ShoeAddActivity"
    }
}
