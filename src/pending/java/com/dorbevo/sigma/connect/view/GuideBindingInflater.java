package com.dorbevo.sigma.connect.view;

import android.view.ViewGroup;

import com.dorbevo.sigma.connect.databinding.RecycleItemGuideBinding;

import e40.l_2;

import f40.h;

/**
 * Maps the single ViewGroup argument of invoke to a RecycleItemGuideBinding. Any other argument
 * type fails the cast.
 */
public final class GuideBindingInflater extends h implements l_2 {
   @Override
   public final Object invoke(Object viewGroup) {
      return RecycleItemGuideBinding.bind((ViewGroup) viewGroup);
   }

   public GuideBindingInflater() {
      super(1);
   }
}
