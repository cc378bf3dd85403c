/*
 * Shows a full-height bottom sheet that hosts an optional child fragment and closes from a close
 * icon. onCreateView inflates the layout and builds the binding. onViewCreated then wires the
 * clicks, reshapes Material's sheet container and commits the content fragment. The draggable and
 * contentFragment fields are read only in onViewCreated, so they must be set before the view is
 * created. binding stays null until onCreateView returns.
 */
package com.dorbevo.sigma.chat.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewbinding.ViewBindings;

import com.blankj.utilcode.util.ClickUtils;
import com.dorbevo.sigma.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.dorbevo.sigma.chat.databinding.ChatBottomSheetDialogLayoutBinding;

public final class ChatCommonBottomSheetDialog extends BottomSheetDialogFragment {
   public static final Companion Companion = new Companion();

   /**
    * Passed to BottomSheetBehavior.setDraggable; if it is left at false, the sheet cannot be moved
    * by dragging.
    */
   public boolean draggable;

   /**
    * When null, the sheet shows only the layout's own views, and tapping the root does not dismiss
    * it.
    */
   public Fragment contentFragment;

   public ChatBottomSheetDialogLayoutBinding binding;

   @Override
   public View onCreateView(LayoutInflater inflater , ViewGroup container , Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.chat_bottom_sheet_dialog_layout , container , false);
      // viewId is updated before each lookup, so on failure the exception names the first missing
      // view. The guideline is only checked for presence and is not kept in the binding.
      int viewId = R.id.container;
      FrameLayout contentContainer = (FrameLayout) ViewBindings.findChildViewById(view , viewId);
      if (contentContainer != null) {
         viewId = R.id.iv_close;
         ImageView ivClose = (ImageView) ViewBindings.findChildViewById(view , viewId);
         if (ivClose != null) {
            viewId = R.id.top_guide_line;
            if ((Guideline) ViewBindings.findChildViewById(view , viewId) != null) {
               FrameLayout root = (FrameLayout) view;
               this.binding = new ChatBottomSheetDialogLayoutBinding(root , contentContainer , ivClose);
               return root;
            }
         }
      }
      String resourceName = view.getResources().getResourceName(viewId);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }

   @Override
   public int getTheme() {
      return R.style.CommonBottomSheetDialogTheme;
   }

   @Override
   public void onViewCreated(View view , Bundle savedInstanceState) {
      super.onViewCreated(view , savedInstanceState);

      // Grows the close icon's touch area by 10 dp converted to pixels, e.g. 30 px on a screen
      // with density 3.
      ClickUtils.expandClickArea(this.binding.ivClose , (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP , 10 , view.getResources().getDisplayMetrics()));
      this.binding.ivClose.setOnClickListener(v -> this.dismiss());

      Dialog dialog = this.getDialog();
      if (dialog != null) {
         // design_bottom_sheet and coordinator are the ids Material's BottomSheetDialog gives its
         // own containers; each lookup can return null and is checked.
         View bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
         CoordinatorLayout coordinator = dialog.findViewById(R.id.coordinator);
         if (coordinator != null) {
            coordinator.setFitsSystemWindows(false);
            coordinator.requestLayout();
         }

         if (bottomSheet != null) {
            ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
            // Filling the parent, together with STATE_EXPANDED, opens the sheet at full height
            // rather than at a peek height.
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            bottomSheet.setLayoutParams(layoutParams);

            BottomSheetBehavior<View> sheetBehavior = BottomSheetBehavior.from(bottomSheet);
            sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            // With the collapsed state skipped, a sheet that is hidden goes straight to hidden
            // instead of stopping at the peek height.
            sheetBehavior.setSkipCollapsed(true);
            sheetBehavior.setDraggable(this.draggable);
         }
      }

      Fragment content = this.contentFragment;
      if (content != null) {
         // Taps on the root that no child view consumes dismiss the dialog.
         this.binding.root.setOnClickListener(v -> this.dismiss());
         // The child fragment manager ties the content fragment to this dialog's lifecycle, and
         // replace swaps out any fragment already in the container.
         FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
         transaction.replace(R.id.container , content).commit();
      }

   }

   public static final class Companion {
   }

}
