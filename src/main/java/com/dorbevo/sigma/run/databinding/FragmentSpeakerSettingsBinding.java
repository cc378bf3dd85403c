/*
 * Binds the fragment_speaker_settings layout. inflate builds the view tree and passes its root to
 * bind, which looks up six child views by ID and hands them to the constructor with the root cast
 * to ConstraintLayout. The first missing ID ends the search with a NullPointerException naming it,
 * so bind returns a binding only when all six exist.
 */
package com.dorbevo.sigma.run.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorbevo.sigma.run.R;

public final class FragmentSpeakerSettingsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final ImageView checkFemaleGentle;

  @NonNull
  public final ImageView checkMaleCalm;

  @NonNull
  public final View rowFemaleGentle;

  @NonNull
  public final View rowMaleCalm;

  @NonNull
  public final FrameLayout toolbarLayout;

  public FragmentSpeakerSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnBack,
      @NonNull ImageView checkFemaleGentle,
      @NonNull ImageView checkMaleCalm,
      @NonNull View rowFemaleGentle,
      @NonNull View rowMaleCalm,
      @NonNull FrameLayout toolbarLayout) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.checkFemaleGentle = checkFemaleGentle;
    this.checkMaleCalm = checkMaleCalm;
    this.rowFemaleGentle = rowFemaleGentle;
    this.rowMaleCalm = rowMaleCalm;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSpeakerSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no parent layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSpeakerSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated root as the returned view for bind. Attaching, if requested,
    // happens next and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_speaker_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSpeakerSettingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This ID is written btnBack in camelCase, unlike the snake_case IDs below. The reference
      // must match the layout's android:id exactly, or the lookup returns null.
      id = R.id.btnBack;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.check_female_gentle;
      ImageView checkFemaleGentle = ViewBindings.findChildViewById(rootView, id);
      if (checkFemaleGentle == null) {
        break missingId;
      }

      id = R.id.check_male_calm;
      ImageView checkMaleCalm = ViewBindings.findChildViewById(rootView, id);
      if (checkMaleCalm == null) {
        break missingId;
      }

      id = R.id.row_female_gentle;
      // rowFemaleGentle and rowMaleCalm are typed as plain View, so any view type under these IDs
      // is accepted.
      View rowFemaleGentle = ViewBindings.findChildViewById(rootView, id);
      if (rowFemaleGentle == null) {
        break missingId;
      }

      id = R.id.row_male_calm;
      View rowMaleCalm = ViewBindings.findChildViewById(rootView, id);
      if (rowMaleCalm == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      FrameLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      // Reached only when all six lookups returned non-null. The cast throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new FragmentSpeakerSettingsBinding((ConstraintLayout) rootView, btnBack, checkFemaleGentle, checkMaleCalm, rowFemaleGentle, rowMaleCalm, toolbarLayout);
    }
    // id still holds the last ID tried, which is the one that failed. For instance, a missing
    // check_male_calm is reported by its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
