/*
 * Typed handle on the map selection dialog: a close icon, start and end cards each with a distance
 * text, and a RecyclerView list. Unlike the other bindings here, its constructor and root field
 * are private, so instances come only from inflate or bind, and the root is reached only through
 * getRoot. There is only the three-argument inflate, so callers must state the parent and
 * attachment explicitly. inflate always passes the freshly inflated root to bind, which looks up
 * six IDs in order and throws with the name of the first one missing.
 */
package com.dorbevo.sigma.run.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorbevo.sigma.run.R;

import me.simple.fwtv.FontWeightTextView;

/**
 * Binding for the route book's map-app dialog (dialog_route_book_map_select): the start and end
 * cards with their distances, the map-app list and the close button.
 */
public final class DialogLordeVioMapSelectBinding implements ViewBinding {
  /**
   * Private while the other fields are public; getRoot is the only way to reach it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView mapSelectClose;

  @NonNull
  public final LinearLayout mapSelectEndCard;

  @NonNull
  public final FontWeightTextView mapSelectEndDistance;

  /**
   * The binding only finds this list; it shows nothing until the caller gives it an adapter and a
   * layout manager.
   */
  @NonNull
  public final RecyclerView mapSelectList;

  @NonNull
  public final LinearLayout mapSelectStartCard;

  @NonNull
  public final FontWeightTextView mapSelectStartDistance;

  /**
   * Private, so every instance comes through bind, which has already checked each argument for
   * null.
   */
  private DialogLordeVioMapSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView mapSelectClose, @NonNull LinearLayout mapSelectEndCard,
      @NonNull FontWeightTextView mapSelectEndDistance, @NonNull RecyclerView mapSelectList,
      @NonNull LinearLayout mapSelectStartCard, @NonNull FontWeightTextView mapSelectStartDistance) {
    this.rootView = rootView;
    this.mapSelectClose = mapSelectClose;
    this.mapSelectEndCard = mapSelectEndCard;
    this.mapSelectEndDistance = mapSelectEndDistance;
    this.mapSelectList = mapSelectList;
    this.mapSelectStartCard = mapSelectStartCard;
    this.mapSelectStartDistance = mapSelectStartDistance;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLordeVioMapSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added afterwards, so bind receives the dialog root even when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_route_book_map_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLordeVioMapSelectBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order the fields are declared; with several views absent, only the first,
    // starting with map_select_close, is reported.
    missingId: {
      id = R.id.map_select_close;
      AppCompatImageView mapSelectClose = ViewBindings.findChildViewById(rootView, id);
      if (mapSelectClose == null) {
        break missingId;
      }

      id = R.id.map_select_end_card;
      LinearLayout mapSelectEndCard = ViewBindings.findChildViewById(rootView, id);
      if (mapSelectEndCard == null) {
        break missingId;
      }

      id = R.id.map_select_end_distance;
      FontWeightTextView mapSelectEndDistance = ViewBindings.findChildViewById(rootView, id);
      if (mapSelectEndDistance == null) {
        break missingId;
      }

      id = R.id.map_select_list;
      RecyclerView mapSelectList = ViewBindings.findChildViewById(rootView, id);
      if (mapSelectList == null) {
        break missingId;
      }

      id = R.id.map_select_start_card;
      LinearLayout mapSelectStartCard = ViewBindings.findChildViewById(rootView, id);
      if (mapSelectStartCard == null) {
        break missingId;
      }

      id = R.id.map_select_start_distance;
      FontWeightTextView mapSelectStartDistance = ViewBindings.findChildViewById(rootView, id);
      if (mapSelectStartDistance == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; the root is cast rather than found, so it must
      // be a ConstraintLayout.
      return new DialogLordeVioMapSelectBinding((ConstraintLayout) rootView, mapSelectClose,
          mapSelectEndCard, mapSelectEndDistance, mapSelectList, mapSelectStartCard,
          mapSelectStartDistance);
    }
    // id still holds the failing lookup's value here; for example, a missing map_select_list is
    // reported under that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
