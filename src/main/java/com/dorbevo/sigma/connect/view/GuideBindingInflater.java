/*
 * Exposes a one-argument function that binds the ViewGroup passed to invoke as a
 * RecycleItemGuideBinding; GuideView hands an instance to its binding delegate outside edit mode.
 */
package com.dorbevo.sigma.connect.view;

import android.view.ViewGroup;

import com.dorbevo.sigma.connect.databinding.RecycleItemGuideBinding;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class GuideBindingInflater extends Lambda<Object> implements Function1<Object, Object> {
   @Override
   public final Object invoke(Object viewGroup) {
      return RecycleItemGuideBinding.bind((ViewGroup) viewGroup);
   }

   public GuideBindingInflater() {
      super(1);
   }
}
