package com.dorbevo.sigma.run.fragment

import android.view.View
import com.airbnb.epoxy.OnModelClickListener
import com.dorbevo.sigma.run.view.ShoesView
import epoxy2.ShoesViewModel

/** The equipment list's shoe item click: hands the clicked position to the fragment. */
class ShoeItemClickListener(private val fragment: EquipmentFragment) : OnModelClickListener<ShoesViewModel, ShoesView> {
    override fun onClick(model: ShoesViewModel?, parentView: ShoesView?, clickedView: View?, position: Int) {
        fragment.onShoeItemClick(position)
    }
}
