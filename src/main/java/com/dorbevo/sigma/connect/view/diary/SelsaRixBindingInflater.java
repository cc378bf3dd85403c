package com.dorbevo.sigma.connect.view.diary;

import android.view.ViewGroup;

import com.dorbevo.sigma.connect.databinding.ConnectRecycleItemSelsaRixBinding;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

/**
 * Maps the single ViewGroup argument of invoke to a ConnectRecycleItemSelsaRixBinding. Any
 * other argument type fails the cast.
 */
public final class SelsaRixBindingInflater extends Lambda<Object> implements Function1<Object, Object> {
   @Override
   public final Object invoke(Object viewGroup) {
      return ConnectRecycleItemSelsaRixBinding.bind((ViewGroup) viewGroup);
   }

   public SelsaRixBindingInflater() {
      super(1);
   }
}
