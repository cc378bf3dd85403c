/*
 * Builds a FragmentHomeBinding from a fragment's already inflated view by looking up each required
 * child view by ID, one at a time and in a fixed order. Each lookup runs only after every earlier
 * one has returned non-null. The shared id variable is rewritten just before each lookup, so it
 * always names the view being sought. When all lookups succeed, the FragmentHomeBinding
 * constructor receives the root cast to ConstraintLayout, followed by the bound views in a fixed
 * positional order. When any lookup fails, control drops out of the nesting to a single throw that
 * reports the first missing ID by its resource name.
 */
package com.dorbevo.sigma.home

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import com.facebook.drawee.view.SimpleDraweeView
import com.dorbevo.sigma.R
import com.dorbevo.sigma.databinding.FragmentHomeBinding
import com.dorbevo.sigma.home.rnbanner.RunBannerContainerView
import com.dorbevo.sigma.home.view.GameOverCardView
import com.dorbevo.sigma.home.view.InSchoolGameCardView
import com.dorbevo.sigma.home.view.PreSchoolGameCardView
import com.dorbevo.sigma.home.view.SigTipsView
import com.dorbevo.sigma.run.view.GameoverBubbleView
import com.dorbevo.sigma.run.view.RunLotteryBubbleView
import com.dorbevo.sigma.trail.view.CenterGradientView
import com.dorbevo.sigma.trail.widget.EquipmentButtonView
import com.dorbevo.sigma.trail.widget.LocationButtonView
import com.dorbevo.sigma.trail.widget.SchoolClearButtonView
import com.dorbevo.sigma.trail.widget.SchoolPkButtionView
import com.ruffian.library.widget.RView
import kotlin.jvm.internal.Lambda
import me.simple.fwtv.FontWeightTextView

/**
 * Extends the Kotlin Lambda base with arity 1 and implements Function1, so an instance can be
 * invoked or passed wherever a (Fragment) -> FragmentHomeBinding is expected. It holds no fields
 * and caches nothing: each invoke repeats every lookup and builds a new binding.
 */
class FragmentHomeBindingFactory : Lambda<FragmentHomeBinding>(1), Function1<Fragment, FragmentHomeBinding> {
    /**
     * Precondition: the fragment's view must already exist, and every ID checked below must be
     * present somewhere beneath its root. The outcome is either a fully built binding or an
     * exception; this method never returns null or a partly filled binding.
     */
    public override fun invoke(fragment: Fragment): FragmentHomeBinding {
        // requireView throws IllegalStateException when the fragment has no view, either before
        // its view is created or after it is destroyed. Calls must therefore happen while the view
        // is alive.
        val view0 = fragment.requireView()
        // Starts at the first ID to be checked because Kotlin needs a value before the variable is
        // read. The throw at the end reads this variable, so every lookup must be preceded by an
        // assignment of its own ID; otherwise a failure would be reported under the previous
        // view's name.
        var id : Int = R.id.equipment_button
        // ViewBindings.findChildViewById searches the views beneath the root for this ID. It
        // returns null when none matches, and also when the root is not a ViewGroup. Each call is
        // a separate tree search, so one invoke costs one search per required ID.
        val equipmentButton = ViewBindings.findChildViewById<EquipmentButtonView>(view0, R.id.equipment_button)
        // Each null check gates the rest of the chain. If this view is missing, none of the later
        // lookups run and execution skips straight to the throw, with id still equal to
        // R.id.equipment_button.
        if (equipmentButton != null) {
            // Worked example: equipment_button is found but fl_map_container is not. id now holds
            // R.id.fl_map_container, the check below fails, and the exception message ends in
            // id/fl_map_container after the prefix that getResourceName adds.
            id = R.id.fl_map_container
            val flMapContainer = ViewBindings.findChildViewById<FrameLayout>(view0, R.id.fl_map_container)
            if (flMapContainer != null) {
                // This ID is typed as SimpleDraweeView, the Fresco drawee image view, so the value
                // handed to the binding for it has that type.
                id = R.id.fl_school_activity_container
                val flSchoolActivityContainer =
                ViewBindings.findChildViewById<SimpleDraweeView>(view0, R.id.fl_school_activity_container)
                if (flSchoolActivityContainer != null) {
                    // The order of these lookups is also the order of reporting: when several
                    // views are missing at once, only the first one in this sequence appears in
                    // the message.
                    id = R.id.game_over_card_view
                    val gameOverCardView = ViewBindings.findChildViewById<GameOverCardView>(view0, R.id.game_over_card_view)
                    if (gameOverCardView != null) {
                        // The four gameover bubbles share the GameoverBubbleView type. Exchanging
                        // two of their IDs, or two of their constructor slots, still compiles and
                        // silently puts a view into the wrong field. Keep each ID, local name and
                        // constructor position in step.
                        id = R.id.gameoverBubbleLeftBottom
                        val gameoverBubbleLeftBottom =
                        ViewBindings.findChildViewById<GameoverBubbleView>(view0, R.id.gameoverBubbleLeftBottom)
                        if (gameoverBubbleLeftBottom != null) {
                            id = R.id.gameoverBubbleLeftTop
                            val gameoverBubbleLeftTop =
                            ViewBindings.findChildViewById<GameoverBubbleView>(view0, R.id.gameoverBubbleLeftTop)
                            if (gameoverBubbleLeftTop != null) {
                                id = R.id.gameoverBubbleRightBottom
                                val gameoverBubbleRightBottom =
                                ViewBindings.findChildViewById<GameoverBubbleView>(view0, R.id.gameoverBubbleRightBottom)
                                if (gameoverBubbleRightBottom != null) {
                                    // This is the last of the four gameover bubbles. If more than
                                    // one bubble is missing, the message names the first one in
                                    // the order LeftBottom, LeftTop, RightBottom, RightTop.
                                    id = R.id.gameoverBubbleRightTop
                                    val gameoverBubbleRightTop =
                                    ViewBindings.findChildViewById<GameoverBubbleView>(view0, R.id.gameoverBubbleRightTop)
                                    if (gameoverBubbleRightTop != null) {
                                        id = R.id.gradient_view
                                        val gradientView = ViewBindings.findChildViewById<CenterGradientView>(view0, R.id.gradient_view)
                                        if (gradientView != null) {
                                            // This lookup and the pre_school_game_card_view lookup
                                            // further down are both required. A layout that
                                            // contains only one of the two game card views makes
                                            // every call throw.
                                            id = R.id.in_school_game_card_view
                                            val inSchoolGameCardView =
                                            ViewBindings.findChildViewById<InSchoolGameCardView>(view0, R.id.in_school_game_card_view)
                                            if (inSchoolGameCardView != null) {
                                                id = R.id.iv_map_vender_bottom
                                                val ivMapVenderBottom =
                                                ViewBindings.findChildViewById<ImageView>(view0, R.id.iv_map_vender_bottom)
                                                if (ivMapVenderBottom != null) {
                                                    // iv_sig_chat is typed as SigTipsView rather than
                                                    // ImageView, so the value passed on for this slot is
                                                    // that custom type.
                                                    id = R.id.iv_sig_chat
                                                    val ivSigChat = ViewBindings.findChildViewById<SigTipsView>(view0, R.id.iv_sig_chat)
                                                    if (ivSigChat != null) {
                                                        id = R.id.location_button
                                                        val locationButton =
                                                        ViewBindings.findChildViewById<LocationButtonView>(view0, R.id.location_button)
                                                        if (locationButton != null) {
                                                            // mask and the other lookups typed as plain View
                                                            // accept a view of any class, so for those IDs only
                                                            // presence is checked.
                                                            id = R.id.mask
                                                            val mask = ViewBindings.findChildViewById<View>(view0, R.id.mask)
                                                            if (mask != null) {
                                                                id = R.id.pre_school_game_card_view
                                                                val preSchoolGameCardView =
                                                                ViewBindings.findChildViewById<PreSchoolGameCardView>(view0,
                                                                    R.id.pre_school_game_card_view)
                                                                if (preSchoolGameCardView != null) {
                                                                    // The four reward bubbles are all
                                                                    // RunLotteryBubbleView. As with the gameover
                                                                    // bubbles, the compiler cannot catch a swapped ID or
                                                                    // a swapped constructor slot among them.
                                                                    id = R.id.rewardBubbleLeftBottom
                                                                    val rewardBubbleLeftBottom =
                                                                    ViewBindings.findChildViewById<RunLotteryBubbleView>(view0,
                                                                        R.id.rewardBubbleLeftBottom)
                                                                    if (rewardBubbleLeftBottom != null) {
                                                                        id = R.id.rewardBubbleLeftTop
                                                                        val rewardBubbleLeftTop =
                                                                        ViewBindings.findChildViewById<RunLotteryBubbleView>(view0,
                                                                            R.id.rewardBubbleLeftTop)
                                                                        if (rewardBubbleLeftTop != null) {
                                                                            // Worked example: the first seventeen lookups
                                                                            // succeed and rewardBubbleRightBottom is absent. id
                                                                            // is R.id.rewardBubbleRightBottom at the throw, and
                                                                            // rewardBubbleRightTop and every later ID are never
                                                                            // looked up.
                                                                            id = R.id.rewardBubbleRightBottom
                                                                            val rewardBubbleRightBottom =
                                                                            ViewBindings.findChildViewById<RunLotteryBubbleView>(view0,
                                                                                R.id.rewardBubbleRightBottom)
                                                                            if (rewardBubbleRightBottom != null) {
                                                                                id = R.id.rewardBubbleRightTop
                                                                                val rewardBubbleRightTop =
                                                                                ViewBindings.findChildViewById<RunLotteryBubbleView>(view0,
                                                                                    R.id.rewardBubbleRightTop)
                                                                                if (rewardBubbleRightTop != null) {
                                                                                    id =
                                                                                    R.id.route_book_tip_btn_bg_view
                                                                                    // The local name and the ID differ here. This value
                                                                                    // is read from route_book_tip_btn_bg_view and passed
                                                                                    // in the constructor slot right after
                                                                                    // rewardBubbleRightTop.
                                                                                    val lordeVioTipBtnBgView =
                                                                                    ViewBindings.findChildViewById<RView>(view0,
                                                                                        R.id.route_book_tip_btn_bg_view)
                                                                                    if (lordeVioTipBtnBgView != null) {
                                                                                        // routeEntryButton, routeEntryIcon and
                                                                                        // routeEntryLabel are three independent searches
                                                                                        // from the root, not searches inside one another.
                                                                                        // Each ID only has to exist somewhere under the
                                                                                        // root; it need not sit inside route_entry_button.
                                                                                        id = R.id.route_entry_button
                                                                                        val routeEntryButton =
                                                                                        ViewBindings.findChildViewById<FrameLayout>(view0, R.id.route_entry_button)
                                                                                        if (routeEntryButton != null) {
                                                                                            id = R.id.route_entry_icon
                                                                                            val routeEntryIcon =
                                                                                            ViewBindings.findChildViewById<ImageView>(view0, R.id.route_entry_icon)
                                                                                            if (routeEntryIcon != null) {
                                                                                                id = R.id.route_entry_label
                                                                                                val routeEntryLabel =
                                                                                                ViewBindings.findChildViewById<FontWeightTextView>(view0, R.id.route_entry_label)
                                                                                                if (routeEntryLabel != null) {
                                                                                                    // run_banner_container is bound as
                                                                                                    // RunBannerContainerView. It is found by ID only,
                                                                                                    // and this factory does not touch its own children.
                                                                                                    id = R.id.run_banner_container
                                                                                                    val runBannerContainer =
                                                                                                    ViewBindings.findChildViewById<RunBannerContainerView>(view0, R.id.run_banner_container)
                                                                                                    if (runBannerContainer != null) {
                                                                                                        id = R.id.run_entry_bar_background
                                                                                                        val runEntryBarBackground =
                                                                                                        ViewBindings.findChildViewById<View>(view0, R.id.run_entry_bar_background)
                                                                                                        if (runEntryBarBackground != null) {
                                                                                                            // The run type entry group is declared here as
                                                                                                            // ImageView, LinearLayout, FrameLayout, Space and
                                                                                                            // FontWeightTextView. If the layout changes one of
                                                                                                            // these views to a class outside its declared type,
                                                                                                            // the type argument here and the matching
                                                                                                            // constructor parameter type must change with it.
                                                                                                            id = R.id.run_type_entry_arrow
                                                                                                            val runTypeEntryArrow =
                                                                                                            ViewBindings.findChildViewById<ImageView>(view0, R.id.run_type_entry_arrow)
                                                                                                            if (runTypeEntryArrow != null) {
                                                                                                                id = R.id.run_type_entry_button
                                                                                                                val runTypeEntryButton =
                                                                                                                ViewBindings.findChildViewById<LinearLayout>(view0, R.id.run_type_entry_button)
                                                                                                                if (runTypeEntryButton != null) {
                                                                                                                    // The assignment is split over two lines only for
                                                                                                                    // width. It must still come before the lookup it
                                                                                                                    // belongs to, because the final message depends on
                                                                                                                    // it.
                                                                                                                    id =
                                                                                                                    R.id.run_type_entry_center_container
                                                                                                                    val runTypeEntryCenterContainer =
                                                                                                                    ViewBindings.findChildViewById<FrameLayout>(view0,
                                                                                                                        R.id.run_type_entry_center_container)
                                                                                                                    if (runTypeEntryCenterContainer != null) {
                                                                                                                        id =
                                                                                                                        R.id.run_type_entry_leading_balance
                                                                                                                        // Even this Space, which draws nothing, is required.
                                                                                                                        // Removing it from the layout makes every call throw
                                                                                                                        // with run_type_entry_leading_balance in the
                                                                                                                        // message.
                                                                                                                        val runTypeEntryLeadingBalance =
                                                                                                                        ViewBindings.findChildViewById<Space>(view0,
                                                                                                                            R.id.run_type_entry_leading_balance)
                                                                                                                        if (runTypeEntryLeadingBalance != null) {
                                                                                                                            id =
                                                                                                                            R.id.run_type_entry_summary
                                                                                                                            val runTypeEntrySummary =
                                                                                                                            ViewBindings.findChildViewById<FontWeightTextView>(view0,
                                                                                                                                R.id.run_type_entry_summary)
                                                                                                                            if (runTypeEntrySummary != null) {
                                                                                                                                id =
                                                                                                                                R.id.school_clear_button
                                                                                                                                val schoolClearButton =
                                                                                                                                ViewBindings.findChildViewById<SchoolClearButtonView>(view0,
                                                                                                                                    R.id.school_clear_button)
                                                                                                                                if (schoolClearButton != null) {
                                                                                                                                    id =
                                                                                                                                    R.id.school_pk_button
                                                                                                                                    val schoolPkButton =
                                                                                                                                    ViewBindings.findChildViewById<SchoolPkButtionView>(view0,
                                                                                                                                        R.id.school_pk_button)
                                                                                                                                    if (schoolPkButton != null) {
                                                                                                                                        id =
                                                                                                                                        R.id.summer_calorie_banner
                                                                                                                                        // The local galdaRioBanner holds the view with ID
                                                                                                                                        // summer_calorie_banner. It fills the constructor
                                                                                                                                        // slot after schoolPkButton.
                                                                                                                                        val galdaRioBanner =
                                                                                                                                        ViewBindings.findChildViewById<SimpleDraweeView>(view0,
                                                                                                                                            R.id.summer_calorie_banner)
                                                                                                                                        if (galdaRioBanner != null) {
                                                                                                                                            id =
                                                                                                                                            R.id.tab2_black_gradient_background
                                                                                                                                            val tab2BlackGradientBackground =
                                                                                                                                            ViewBindings.findChildViewById<View>(view0,
                                                                                                                                                R.id.tab2_black_gradient_background)
                                                                                                                                            if (tab2BlackGradientBackground != null) {
                                                                                                                                                id =
                                                                                                                                                R.id.tab2_green_background
                                                                                                                                                // tab2_green_background must also be present. A
                                                                                                                                                // missing view under this ID throws like any other,
                                                                                                                                                // once all earlier lookups have succeeded.
                                                                                                                                                val tab2GreenBackground =
                                                                                                                                                ViewBindings.findChildViewById<ImageView>(view0,
                                                                                                                                                    R.id.tab2_green_background)
                                                                                                                                                if (tab2GreenBackground != null) {
                                                                                                                                                    id =
                                                                                                                                                    R.id.tv_debug_zoom_level
                                                                                                                                                    // tv_debug_zoom_level is the last required ID, so a
                                                                                                                                                    // binding can only be built while the layout still
                                                                                                                                                    // contains this TextView.
                                                                                                                                                    val tvDebugZoomLevel =
                                                                                                                                                    ViewBindings.findChildViewById<TextView>(view0,
                                                                                                                                                        R.id.tv_debug_zoom_level)
                                                                                                                                                    if (tvDebugZoomLevel != null) {
                                                                                                                                                        // Arguments are positional and must follow the
                                                                                                                                                        // FragmentHomeBinding constructor's parameter order.
                                                                                                                                                        // Several share a type: four GameoverBubbleView,
                                                                                                                                                        // four RunLotteryBubbleView, three ImageView, three
                                                                                                                                                        // FrameLayout, three plain View and two
                                                                                                                                                        // SimpleDraweeView. Because of this, any reordering
                                                                                                                                                        // of those parameters must be mirrored here, or
                                                                                                                                                        // views land in the wrong fields with no compile
                                                                                                                                                        // error. The cast of view0 throws ClassCastException
                                                                                                                                                        // if the root is not a ConstraintLayout.
                                                                                                                                                        return FragmentHomeBinding(
                                                                                                                                                        view0 as ConstraintLayout, equipmentButton, flMapContainer, flSchoolActivityContainer, gameOverCardView, gameoverBubbleLeftBottom, gameoverBubbleLeftTop, gameoverBubbleRightBottom, gameoverBubbleRightTop, gradientView, inSchoolGameCardView, ivMapVenderBottom, ivSigChat, locationButton, mask, preSchoolGameCardView, rewardBubbleLeftBottom, rewardBubbleLeftTop, rewardBubbleRightBottom, rewardBubbleRightTop, lordeVioTipBtnBgView, routeEntryButton, routeEntryIcon, runBannerContainer, runEntryBarBackground, runTypeEntryArrow, runTypeEntryButton, runTypeEntryCenterContainer, runTypeEntryLeadingBalance, runTypeEntrySummary, schoolClearButton, schoolPkButton, galdaRioBanner, tab2BlackGradientBackground, tvDebugZoomLevel
                                                                                                                                                        )
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null. getResourceName turns the integer in id
        // into a full name of the form package:type/entry; for example, the name ends in id/mask
        // when mask was the first missing view. Callers see the missing view as a
        // NullPointerException carrying that message.
        throw NullPointerException("Missing required view with ID: ".plus(view0.getResources().getResourceName(id)
        ))
    }
}
