/*
 * Binds a route detail layout whose ConstraintLayout root holds a close icon, an included content
 * view, a NestedScrollView and a slider view. bind walks the tree top-down. It finds the content
 * view and binds every required child of it, including a nested loading layout of four placeholder
 * views and three stat items bound through LayoutRouteDetailStatItemBinding.bind. Only then does
 * it return to the root for the scroll view and slider. Three labelled blocks each keep their own
 * id variable, so a failure is reported through the resources of the view that was searched. The
 * constructor only stores the finished content binding and the root's views.
 */
package com.dorbevo.sigma.run.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbevo.sigma.route.view.LordeVioCardTagsView;
import com.dorbevo.sigma.run.R;

import me.simple.fwtv.FontWeightTextView;

public final class LayoutRouteDetailSheetBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatImageView routeDetailClose;

  /**
   * Built from the route_detail_content view and its children rather than from the root, and holds
   * the loading and stat bindings created in bind.
   */
  @NonNull
  public final LayoutRouteDetailContentBinding content;

  @NonNull
  public final NestedScrollView scroll;

  /**
   * bind passes the root ConstraintLayout for both this field and root, so the two refer to the
   * same view.
   */
  @NonNull
  public final ConstraintLayout sheet;

  /**
   * Typed as a plain View, so any view class found under route_detail_slider satisfies the lookup.
   */
  @NonNull
  public final View slider;

  public LayoutRouteDetailSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView routeDetailClose,
      @NonNull LayoutRouteDetailContentBinding content, @NonNull NestedScrollView scroll,
      @NonNull ConstraintLayout sheet, @NonNull View slider) {
    this.root = rootView;
    this.routeDetailClose = routeDetailClose;
    this.content = content;
    this.scroll = scroll;
    this.sheet = sheet;
    this.slider = slider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Lookups run in this order: route_detail_close, route_detail_content, then the content's
   * children, then route_detail_scroll and route_detail_slider. A missing scroll view is therefore
   * only reported after the whole content subtree has bound successfully.
   */
  @NonNull
  public static LayoutRouteDetailSheetBinding bind(@NonNull View rootView) {
    // A missing view breaks out of its block to report its resource name.
    int id;
    missingId: {
      id = R.id.route_detail_close;
      AppCompatImageView routeDetailClose = ViewBindings.findChildViewById(rootView, id);
      if (routeDetailClose == null) {
        break missingId;
      }

      id = R.id.route_detail_content;
      View routeDetailContent = ViewBindings.findChildViewById(rootView, id);
      if (routeDetailContent == null) {
        break missingId;
      }

      // The included content layout is bound in place; its missing views are reported
      // through its own resources.
      int contentId;
      contentMissingId: {
        // contentId is searched under routeDetailContent, not rootView, so a view with the same id
        // elsewhere in the sheet does not satisfy it.
        contentId = R.id.route_detail_base_info_container;
        LinearLayout routeDetailBaseInfoContainer =
            ViewBindings.findChildViewById(routeDetailContent, contentId);
        if (routeDetailBaseInfoContainer == null) {
          break contentMissingId;
        }

        contentId = R.id.route_detail_data_container;
        LinearLayout routeDetailDataContainer =
            ViewBindings.findChildViewById(routeDetailContent, contentId);
        if (routeDetailDataContainer == null) {
          break contentMissingId;
        }

        contentId = R.id.route_detail_distance_from_you;
        FontWeightTextView routeDetailDistanceFromYou =
            ViewBindings.findChildViewById(routeDetailContent, contentId);
        if (routeDetailDistanceFromYou == null) {
          break contentMissingId;
        }

        contentId = R.id.route_detail_intro;
        FontWeightTextView routeDetailIntro =
            ViewBindings.findChildViewById(routeDetailContent, contentId);
        if (routeDetailIntro == null) {
          break contentMissingId;
        }

        contentId = R.id.route_detail_loading_container;
        View routeDetailLoadingContainer =
            ViewBindings.findChildViewById(routeDetailContent, contentId);
        if (routeDetailLoadingContainer == null) {
          break contentMissingId;
        }

        int loadingId;
        // The loading container gets a third label and id, so a missing placeholder card is named
        // through routeDetailLoadingContainer's resources. For example, if
        // loading_route_card_view_2 is absent, loadingId stays at that resource and card 3 is
        // never looked up.
        loadingMissingId: {
          loadingId = R.id.loading_route_card_view_0;
          View loadingRouteCardView0 =
              ViewBindings.findChildViewById(routeDetailLoadingContainer, loadingId);
          if (loadingRouteCardView0 == null) {
            break loadingMissingId;
          }

          loadingId = R.id.loading_route_card_view_1;
          View loadingRouteCardView1 =
              ViewBindings.findChildViewById(routeDetailLoadingContainer, loadingId);
          if (loadingRouteCardView1 == null) {
            break loadingMissingId;
          }

          loadingId = R.id.loading_route_card_view_2;
          View loadingRouteCardView2 =
              ViewBindings.findChildViewById(routeDetailLoadingContainer, loadingId);
          if (loadingRouteCardView2 == null) {
            break loadingMissingId;
          }

          loadingId = R.id.loading_route_card_view_3;
          View loadingRouteCardView3 =
              ViewBindings.findChildViewById(routeDetailLoadingContainer, loadingId);
          if (loadingRouteCardView3 == null) {
            break loadingMissingId;
          }

          // Constructed directly rather than through a bind method. The loading container must be
          // a ConstraintLayout, or this cast throws ClassCastException.
          ViewLordeVioCardDetailLoadingBinding binding_loading =
              new ViewLordeVioCardDetailLoadingBinding(
                  (ConstraintLayout) routeDetailLoadingContainer, loadingRouteCardView0,
                  loadingRouteCardView1, loadingRouteCardView2, loadingRouteCardView3);

          // These content lookups still sit inside the loadingMissingId block, but they break to
          // contentMissingId. Their failures therefore skip the loading message and are reported
          // with contentId.
          contentId = R.id.route_detail_location;
          FontWeightTextView routeDetailLocation =
              ViewBindings.findChildViewById(routeDetailContent, contentId);
          if (routeDetailLocation == null) {
            break contentMissingId;
          }

          contentId = R.id.route_detail_photo_list;
          RecyclerView routeDetailPhotoList =
              ViewBindings.findChildViewById(routeDetailContent, contentId);
          if (routeDetailPhotoList == null) {
            break contentMissingId;
          }

          contentId = R.id.route_detail_photo_title;
          FontWeightTextView routeDetailPhotoTitle =
              ViewBindings.findChildViewById(routeDetailContent, contentId);
          if (routeDetailPhotoTitle == null) {
            break contentMissingId;
          }

          contentId = R.id.route_detail_stat_1;
          View routeDetailStat1 = ViewBindings.findChildViewById(routeDetailContent, contentId);
          if (routeDetailStat1 == null) {
            break contentMissingId;
          }
          // The stat item's bind throws its own NullPointerException if stat_label, stat_unit or
          // stat_value is missing beneath it, so a broken stat item stops binding before any later
          // lookup.
          LayoutRouteDetailStatItemBinding binding_stat1 =
              LayoutRouteDetailStatItemBinding.bind(routeDetailStat1);

          contentId = R.id.route_detail_stat_2;
          View routeDetailStat2 = ViewBindings.findChildViewById(routeDetailContent, contentId);
          if (routeDetailStat2 == null) {
            break contentMissingId;
          }
          LayoutRouteDetailStatItemBinding binding_stat2 =
              LayoutRouteDetailStatItemBinding.bind(routeDetailStat2);

          contentId = R.id.route_detail_stat_3;
          View routeDetailStat3 = ViewBindings.findChildViewById(routeDetailContent, contentId);
          if (routeDetailStat3 == null) {
            break contentMissingId;
          }
          LayoutRouteDetailStatItemBinding binding_stat3 =
              LayoutRouteDetailStatItemBinding.bind(routeDetailStat3);

          // Required to be present, but not kept in the binding.
          contentId = R.id.route_detail_stats;
          LinearLayout routeDetailStats =
              ViewBindings.findChildViewById(routeDetailContent, contentId);
          if (routeDetailStats == null) {
            break contentMissingId;
          }

          contentId = R.id.route_detail_status_container;
          LinearLayout routeDetailStatusContainer =
              ViewBindings.findChildViewById(routeDetailContent, contentId);
          if (routeDetailStatusContainer == null) {
            break contentMissingId;
          }

          contentId = R.id.route_detail_status_retry_btn;
          FontWeightTextView routeDetailStatusRetryBtn =
              ViewBindings.findChildViewById(routeDetailContent, contentId);
          if (routeDetailStatusRetryBtn == null) {
            break contentMissingId;
          }

          contentId = R.id.route_detail_status_tip;
          FontWeightTextView routeDetailStatusTip =
              ViewBindings.findChildViewById(routeDetailContent, contentId);
          if (routeDetailStatusTip == null) {
            break contentMissingId;
          }

          contentId = R.id.route_detail_subtitle;
          FontWeightTextView routeDetailSubtitle =
              ViewBindings.findChildViewById(routeDetailContent, contentId);
          if (routeDetailSubtitle == null) {
            break contentMissingId;
          }

          contentId = R.id.route_detail_subtitle_bg_iv;
          AppCompatImageView routeDetailSubtitleBgIv =
              ViewBindings.findChildViewById(routeDetailContent, contentId);
          if (routeDetailSubtitleBgIv == null) {
            break contentMissingId;
          }

          contentId = R.id.route_detail_subtitle_layout;
          ConstraintLayout routeDetailSubtitleLayout =
              ViewBindings.findChildViewById(routeDetailContent, contentId);
          if (routeDetailSubtitleLayout == null) {
            break contentMissingId;
          }

          contentId = R.id.route_detail_tag_groups;
          LinearLayout routeDetailTagGroups =
              ViewBindings.findChildViewById(routeDetailContent, contentId);
          if (routeDetailTagGroups == null) {
            break contentMissingId;
          }

          contentId = R.id.route_detail_title;
          FontWeightTextView routeDetailTitle =
              ViewBindings.findChildViewById(routeDetailContent, contentId);
          if (routeDetailTitle == null) {
            break contentMissingId;
          }

          contentId = R.id.route_detail_type_tags;
          LordeVioCardTagsView routeDetailTypeTags =
              ViewBindings.findChildViewById(routeDetailContent, contentId);
          if (routeDetailTypeTags == null) {
            break contentMissingId;
          }

          // The content root must be a LinearLayout or this cast throws ClassCastException. The
          // loading and stat bindings built above are passed in as sub-bindings.
          LayoutRouteDetailContentBinding binding_content = new LayoutRouteDetailContentBinding(
              (LinearLayout) routeDetailContent, routeDetailBaseInfoContainer,
              routeDetailDataContainer, routeDetailDistanceFromYou, routeDetailIntro,
              binding_loading, routeDetailLocation, routeDetailPhotoList, routeDetailPhotoTitle,
              binding_stat1, binding_stat2, binding_stat3, routeDetailStatusContainer,
              routeDetailStatusRetryBtn, routeDetailStatusTip, routeDetailSubtitle,
              routeDetailSubtitleBgIv, routeDetailSubtitleLayout, routeDetailTagGroups,
              routeDetailTitle, routeDetailTypeTags);

          // id is reassigned here, after the content subtree, so a missing scroll view breaks the
          // outer block and is named through rootView's resources.
          id = R.id.route_detail_scroll;
          NestedScrollView scroll = ViewBindings.findChildViewById(rootView, id);
          if (scroll == null) {
            break missingId;
          }

          // The root is cast once and used as both root and sheet in the constructor. A root that
          // is not a ConstraintLayout fails here, before the slider lookup.
          ConstraintLayout sheet = (ConstraintLayout) rootView;
          id = R.id.route_detail_slider;
          View slider = ViewBindings.findChildViewById(rootView, id);
          if (slider == null) {
            break missingId;
          }

          return new LayoutRouteDetailSheetBinding(sheet, routeDetailClose, binding_content,
              scroll, sheet, slider);
        }
        // Reached only when a placeholder card is missing, with loadingId naming that card.
        String missingLoadingId =
            routeDetailLoadingContainer.getResources().getResourceName(loadingId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingLoadingId));
      }
      // Reached when any child looked up under routeDetailContent is missing, with contentId
      // holding that child's id. For example, a missing route_detail_title ends here naming
      // route_detail_title.
      String missingContentId = routeDetailContent.getResources().getResourceName(contentId);
      throw new NullPointerException("Missing required view with ID: ".concat(missingContentId));
    }
    // Reached for route_detail_close, route_detail_content, route_detail_scroll or
    // route_detail_slider, the only lookups made with id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
