/*
 * Renders one school row with its name, runner count and image, and reports taps through a
 * debounced listener. setSchoolNameColor stores a keyword. setSchoolName then paints every
 * case-insensitive match of that keyword bold in the highlight colour, over the normal colour. The
 * keyword has to be set before the name, because only setSchoolName applies it.
 */
package com.dorbevo.sigma.run.view.school

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import by.kirich1409.viewbindingdelegate.viewBinding
import com.blankj.utilcode.util.ClickUtils
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.databinding.ItemSchoolSelectBinding
import com.lorvodex.configcenter.nativeapi.ClipboardImageHelper

/**
 * 学校选择项视图
 */
class SchoolSelectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    LinearLayout(context, attrs, defStyle) {
    /**
     * Resolved on first use, which comes after init has inflated item_school_select into this
     * view.
     */
    private val binding: ItemSchoolSelectBinding by viewBinding { ItemSchoolSelectBinding.bind(it) }
    /**
     * Keyword to highlight in the name; null or empty turns highlighting off.
     */
    private var schoolNameColor: String? = null

    init {
        inflate(context, R.layout.item_school_select, this)
    }

    fun setOnItemClickListener(listener: View.OnClickListener?) {
        if (listener != null) {
            // Taps within 500 ms of the last handled one are dropped.
            ClickUtils.applySingleDebouncing(binding.root,500, listener)
        } else {
            binding.root.setOnClickListener(null)
        }
    }

    fun setSchoolName(name: CharSequence?) {
        binding.tvSchoolName.text = name
        // Only checked here, so a keyword set after the name has no effect until the name is set
        // again.
        if (schoolNameColor?.isNotEmpty()==true) {
            val textViewForSpans = binding.tvSchoolName
            // Read back as a String, so any spans the caller passed in name are dropped once
            // highlighting applies.
            val originalText = binding.tvSchoolName.text.toString()
            val keywords: List<String> = listOf(schoolNameColor ?: "")
            val spannableString = SpannableString(originalText)
            val context = textViewForSpans.context

            // 先设置整个文本为普通颜色
            spannableString.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        context,
                        R.color.school_normal_color
                    )
                ),
                0,
                originalText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // 然后应用关键词高亮（忽略大小写）
            if (keywords.isNotEmpty() && originalText.isNotEmpty()) {
                val highlightColor = ContextCompat.getColor(context, R.color.school_hightlight_color)
                // Text and keyword are both lowercased and the match indices are reused on
                // originalText, e.g. "Abc abc" with keyword "ABC" marks 0..3 and 4..7.
                val lowercaseText = originalText.lowercase()

                for (keyword in keywords) {
                    if (keyword.isEmpty()) continue

                    val lowercaseKeyword = keyword.lowercase()
                    var startIndex = 0

                    while (startIndex <= lowercaseText.length - lowercaseKeyword.length) {
                        val index = lowercaseText.indexOf(lowercaseKeyword, startIndex)
                        if (index == -1) break

                        // 设置颜色
                        spannableString.setSpan(
                            ForegroundColorSpan(highlightColor),
                            index,
                            index + lowercaseKeyword.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )

                        // 设置粗体
                        spannableString.setSpan(
                            StyleSpan(Typeface.BOLD),
                            index,
                            index + lowercaseKeyword.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        // Searching resumes after the match, so matches never overlap: "aaa" with
                        // "aa" marks only 0..2.
                        startIndex = index + lowercaseKeyword.length
                    }
                }
            }
            textViewForSpans.text = spannableString
        }
    }

    /**
     * 跑者数显示：无值或 0 时显示为空。
     */
    fun setSchoolRunners(runners: CharSequence?) {
        // Only the exact string "0" is blanked; "00" or " 0" is shown as is.
        if (runners.isNullOrEmpty() || runners.toString() == "0") {
            binding.tvSchoolJoinUser.text = ""
        } else {
            binding.tvSchoolJoinUser.text = runners
        }
    }

    fun setSchoolUrl(url: CharSequence?) {
        // A null or empty URL loads nothing and leaves whatever image the view already shows.
        url?.let {
            if (url.isNotEmpty()) {
                ClipboardImageHelper.loadUrlImage(binding.xyImageSchool,it.toString())
            }
        }
    }

    fun setSchoolNameColor(name: CharSequence?) {
        schoolNameColor = name?.toString()
    }
}
