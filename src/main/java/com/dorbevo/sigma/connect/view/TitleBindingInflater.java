/*
 * Exposes a one-argument function that binds the ViewGroup passed to invoke as a
 * RecycleItemImportTitleLayoutBinding, used by TimeLineTitleView outside edit mode.
 */
package com.dorbevo.sigma.connect.view;

import android.view.ViewGroup;

import com.dorbevo.sigma.connect.databinding.RecycleItemImportTitleLayoutBinding;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class TitleBindingInflater extends Lambda<Object> implements Function1<Object, Object> {
   @Override
   public final Object invoke(Object viewGroup) {
      return RecycleItemImportTitleLayoutBinding.bind((ViewGroup) viewGroup);
   }

   public TitleBindingInflater() {
      super(1);
   }
}
