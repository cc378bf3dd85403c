package accountpage

import android.view.View
import app.router2.FlooRouter
import com.ixrara.slytherin.data.page.Page

/** The account page's cancel-account card: opens the deactivate-account page. */
class AccountCardClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        FlooRouter.build(Page.DEACTIVATE_ACCOUNT_PAGE).navigate(false)
    }
}
