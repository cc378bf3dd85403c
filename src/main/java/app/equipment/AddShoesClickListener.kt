package app.equipment

import android.view.View
import app.router2.FlooRouter
import com.airbnb.epoxy.OnModelClickListener
import com.dorbevo.sigma.run.fragment.EquipmentFragment
import com.dorbevo.sigma.run.view.AddShoesMediaView
import com.ixrara.slytherin.data.page.Page
import epoxy2.AddShoesMediaViewModel

/** The equipment list's add-shoes item click: opens the add-shoes page from the fragment's activity. */
class AddShoesClickListener(private val fragment: EquipmentFragment) :
    OnModelClickListener<AddShoesMediaViewModel, AddShoesMediaView> {
    override fun onClick(model: AddShoesMediaViewModel?, parentView: AddShoesMediaView?, clickedView: View?, position: Int) {
        FlooRouter.build(Page.ROUTE_SHOE_ADD).navigate(fragment.activity, null)
    }
}
