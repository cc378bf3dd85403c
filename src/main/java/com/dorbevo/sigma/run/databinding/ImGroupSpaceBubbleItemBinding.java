/*
 * Wraps a single BubbleRowsContainer that is both the only bound view and the root getRoot
 * returns. Nothing is looked up, so the caller must pass an existing container to the constructor.
 */
package com.dorbevo.sigma.run.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dorbevo.sigma.run.view.bubble.BubbleRowsContainer;

public final class ImGroupSpaceBubbleItemBinding implements ViewBinding {
  @NonNull
  public final BubbleRowsContainer bubbleRowsContainer;

  public ImGroupSpaceBubbleItemBinding(@NonNull BubbleRowsContainer bubbleRowsContainer) {
    this.bubbleRowsContainer = bubbleRowsContainer;
  }

  @Override
  @NonNull
  public BubbleRowsContainer getRoot() {
    return bubbleRowsContainer;
  }
}
