/*
 * Shows a comparison of two schools. It inflates a layout with logo, name, score and unit views
 * for the user's own school and for the other school, plus a date label, and gathers them into one
 * binding. Construction throws if any of these views is missing or the root is not a
 * ConstraintLayout. The outer frame gets a FragmentClickListener built from this view and 6.
 * updateScore fills one side: it picks that side's background by comparing the given container
 * with the binding's own container, then writes the unit and the formatted value.
 */
package com.dorbevo.sigma.trail.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBindings
import com.facebook.drawee.view.SimpleDraweeView
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.databinding.WidgetSchoolpkButtonBinding
import com.dorbevo.sigma.run.fragment.FragmentClickListener
import me.simple.fwtv.FontWeightTextView
import app.resources.LanguageManager
import app.school3.SchoolMatchInfo
import java.util.Locale

class SchoolPkButtionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    val schoolPkBinding: WidgetSchoolpkButtonBinding
    /**
     * Both drawables are loaded once per view and reused on every updateScore call;
     * ContextCompat.getDrawable may return null.
     */
    val mineBackground = ContextCompat.getDrawable(context, R.drawable.bg_school_pk_mine)
    val otherBackground = ContextCompat.getDrawable(context, R.drawable.bg_school_pk_other)
    var callback: SchoolMatchInfo? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.widget_schoolpk_button, this, false)
        addView(view)
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        val mineInfoLayout = ViewBindings.findChildViewById<FrameLayout>(view, R.id.fl_school_mine_pk_info)
            ?: throw missingView(R.id.fl_school_mine_pk_info)
        val otherInfoLayout = ViewBindings.findChildViewById<FrameLayout>(view, R.id.fl_school_other_pk_info)
            ?: throw missingView(R.id.fl_school_other_pk_info)
        val mineLogo = ViewBindings.findChildViewById<SimpleDraweeView>(view, R.id.im_mine_school_logo)
            ?: throw missingView(R.id.im_mine_school_logo)
        val otherLogo = ViewBindings.findChildViewById<SimpleDraweeView>(view, R.id.im_other_school_logo)
            ?: throw missingView(R.id.im_other_school_logo)
        val mineScoreBg = ViewBindings.findChildViewById<LinearLayout>(view, R.id.ll_mine_score_bg)
            ?: throw missingView(R.id.ll_mine_score_bg)
        val otherScoreBg = ViewBindings.findChildViewById<LinearLayout>(view, R.id.ll_other_score_bg)
            ?: throw missingView(R.id.ll_other_score_bg)
        // This layout is checked for presence but is not passed to the binding.
        if (ViewBindings.findChildViewById<LinearLayout>(view, R.id.ll_school_pk_info) == null) {
            throw missingView(R.id.ll_school_pk_info)
        }
        val mineScoreUnit = ViewBindings.findChildViewById<FontWeightTextView>(view, R.id.tv_mine_pk_score_unit)
            ?: throw missingView(R.id.tv_mine_pk_score_unit)
        val otherScoreUnit = ViewBindings.findChildViewById<FontWeightTextView>(view, R.id.tv_other_pk_score_unit)
            ?: throw missingView(R.id.tv_other_pk_score_unit)
        val mineName = ViewBindings.findChildViewById<FontWeightTextView>(view, R.id.tv_school_mine_name)
            ?: throw missingView(R.id.tv_school_mine_name)
        val mineScore = ViewBindings.findChildViewById<FontWeightTextView>(view, R.id.tv_school_mine_score)
            ?: throw missingView(R.id.tv_school_mine_score)
        val otherName = ViewBindings.findChildViewById<FontWeightTextView>(view, R.id.tv_school_other_name)
            ?: throw missingView(R.id.tv_school_other_name)
        val otherScore = ViewBindings.findChildViewById<FontWeightTextView>(view, R.id.tv_school_other_score)
            ?: throw missingView(R.id.tv_school_other_score)
        val pkDate = ViewBindings.findChildViewById<FontWeightTextView>(view, R.id.tv_school_pk_date)
            ?: throw missingView(R.id.tv_school_pk_date)
        // the layout root has to be a ConstraintLayout
        view as ConstraintLayout
        schoolPkBinding = WidgetSchoolpkButtonBinding(
            view, mineInfoLayout, otherInfoLayout,
            mineLogo, otherLogo, mineScoreBg, otherScoreBg, mineScoreUnit, otherScoreUnit,
            mineName, mineScore, otherName, otherScore, pkDate
        )
        // The listener is set on this outer frame, not on any child view.
        setOnClickListener(
            FragmentClickListener(this, 6)
        )
    }

    /**
     * Callers pass the three views of one side, such as llMineScoreBg with the mine unit and score
     * views. The method does not check that the views belong together.
     */
    fun updateScore(
        score: Long,
        background: LinearLayout,
        unit: FontWeightTextView,
        message: FontWeightTextView
    ) {
        // Any container other than llMineScoreBg, including one from outside this view, gets the
        // other-school background.
        background.background = if (background == schoolPkBinding.llMineScoreBg) mineBackground else otherBackground
        // At 10000000 or more, the unit switches to stats_tenThousandKm2 and the value is divided
        // by 10000000.0 instead of 1000.0.
        unit.text = if (score >= 10000000) {
            LanguageManager.getLocalizedString(R.string.stats_tenThousandKm2)
        } else {
            LanguageManager.getLocalizedString(R.string.common_km)
        }

        // Worked examples: 12345678 shows 1.2 with the ten-thousand unit, 2500 shows 2.5 with km,
        // and a negative score of -500 shows -0.5 km. Zero is special-cased to show 0 rather than
        // 0.0.
        message.text = if (score >= 10000000) {
            // Locale.getDefault() decides the decimal mark, so some locales show 1,2 instead of
            // 1.2.
            String.format(Locale.getDefault(), "%.1f", score / 10000000.0)
        } else if (score == 0L) {
            "0"
        } else {
            String.format(Locale.getDefault(), "%.1f", score / 1000.0)
        }
    }
}
