/*
 * Shows the close-account screen: it inflates the view binding, styles the status bar around the
 * title bar, and loads a PAG animation from assets into the top view. The lifecycle methods drive
 * that animation: onResume starts it if it is idle, onPause pauses it, and onDestroy stops it and
 * clears its composition. Tapping the next-step button only shows a progress dialog, and onDestroy
 * dismisses that dialog.
 */
package com.dorbevo.sigma.account.login

import android.os.Bundle
import androidx.activity.viewModels
import com.sellafen.slytherin.biz_common.base.activity.BaseActivity
import com.gyf.immersionbar.ImmersionBar
import com.dorbevo.sigma.account.R
import com.dorbevo.sigma.account.databinding.ActivityCloseAccountBinding
import com.dorbevo.sigma.account.viewmodel.AccountViewModel
import com.dorbevo.sigma.account.viewmodel.CloseAccountViewModel
import com.lorvodex.xhstheme.view.ProgressNormalDialog
import org.libpag.PAGFile

class CloseAccountActivity : BaseActivity(null) {

    private val closeAccountViewModel: CloseAccountViewModel by viewModels()
    val accountViewModel: AccountViewModel by viewModels()
    private lateinit var binding: ActivityCloseAccountBinding
    
    /**
     * The dialog is built on first access, so the dismiss call in onDestroy creates it even if it
     * was never shown.
     */
    val progressDialog by lazy {
        ProgressNormalDialog(this)
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding is lateinit and every later lifecycle method reads it, so it must be assigned
        // here before anything else uses it.
        binding = ActivityCloseAccountBinding.inflate(layoutInflater)
        setContentView(binding.root)
        
        // 设置点击事件
        binding.btnBack.setOnClickListener {
            finish()
        }
        
        // 设置沉浸式状态栏
        ImmersionBar.with(this).statusBarColor(R.color.main_black)
            .titleBar(binding.flTitle).init()
        
        binding.flNextStep.setOnClickListener {
            progressDialog.show()
        }
        
        // 加载PAG动画
        val pagFile = PAGFile.Load(assets, "pag/pag_version_info.pag")
        binding.pagViewTop.apply {
            setComposition(pagFile)
            // A repeat count of 0 makes the PAGView loop the animation without end.
            setRepeatCount(0)
        }
    }
    
    override fun onDestroy() {
        super.onDestroy()
        progressDialog.dismiss()
        binding.pagViewTop.apply { 
            stop()
            setComposition(null)
        }
    }
    
    override fun onPause() {
        super.onPause()
        // This check keeps pause from being called on a view that is not playing.
        if (binding.pagViewTop.isPlaying) {
            binding.pagViewTop.pause()
        }
    }

    override fun onResume() {
        super.onResume()
        // This check keeps a running animation from being restarted when the screen resumes.
        if (!binding.pagViewTop.isPlaying) {
            binding.pagViewTop.play()
        }
    }

    override fun getPageId(): String {
        return ""
    }

    override fun getPageName(): String {
        return ""
    }

    override fun getPageIndex(): Int {
        return 0
    }
}
