/*
 * A pre-school info card. It inflates its layout, builds the binding, and forwards debounced
 * clicks to two nullable callbacks: one for the invite text and one for the whole card. The
 * setters push text, image URLs and up to three avatars straight into the bound views.
 */
package com.dorbevo.sigma.home.view

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.IdRes
import androidx.viewbinding.ViewBindings
import com.blankj.utilcode.util.ClickUtils
import com.facebook.drawee.view.SimpleDraweeView
import com.dorbevo.sigma.R
import com.dorbevo.sigma.databinding.ViewPreSchoolInfoCardBinding

/**
 * 上学前信息卡片
 */
class PreSchoolGameCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    var onInviteClickListener: (() -> Unit)? = null

    var onCardClickListener: (() -> Unit)? = null

    /**
     * lazy is needed because binding is declared and assigned later. An eager initializer here
     * would run before init and read binding unassigned.
     */
    private val avatarViews: List<SimpleDraweeView> by lazy {
        listOf(binding.ivAvatar1, binding.ivAvatar2, binding.ivAvatar3)
    }

    val binding: ViewPreSchoolInfoCardBinding

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.view_pre_school_info_card, this, false)
        addView(view)

        binding = ViewPreSchoolInfoCardBinding(
            view.requireChild(R.id.fl_avatar_container),
            view.requireChild(R.id.iv_avatar_1),
            view.requireChild(R.id.iv_avatar_2),
            view.requireChild(R.id.iv_avatar_3),
            view.requireChild(R.id.tv_click),
            view.requireChild(R.id.tv_desc),
            view.requireChild(R.id.xy_img_logo),
            view.requireChild(R.id.xy_img_time),
        )

        // 点击监听
        ClickUtils.applySingleDebouncing(binding.tvClick, 1000L) {
            // The callback is read at click time, so it can be set after construction. Taps within
            // 1000 ms of the last accepted one are ignored.
            onInviteClickListener?.invoke()
        }
        // Applied to the card itself. tvClick has its own listener, so taps on it go to the invite
        // callback instead of this one.
        ClickUtils.applySingleDebouncing(this, 1000L) {
            onCardClickListener?.invoke()
        }

    }

    fun setAvatars(avatarUrls: List<String>) {
        // With two URLs, the first two slots show them and the third is GONE. URLs past the third
        // are ignored, and an empty list hides all three slots.
        avatarViews.forEachIndexed { index, imageView ->
            if (index < avatarUrls.size) {
                imageView.visibility = View.VISIBLE
                imageView.setImageURI(Uri.parse(avatarUrls[index]))
            } else {
                imageView.visibility = View.GONE
            }
        }
    }

    fun setClickText(text: String) {
        binding.tvClick.text = text
    }

    fun setDateImg(dataImgUrl: String) {
        binding.xyImgTime.setImageUrl(dataImgUrl)
    }

    fun setDescription(desc: String) {
        binding.tvDesc.text = desc
    }

    fun setLuckImgLogoi(logoUrl: String) {
        binding.xyImgLogo.setImageUrl(logoUrl)
    }

    private inline fun <reified T : View> View.requireChild(@IdRes id: Int): T {
        return ViewBindings.findChildViewById(this, id) ?: throw NullPointerException(
            "Missing required view with ID: ${resources.getResourceName(id)}"
        )
    }
}
