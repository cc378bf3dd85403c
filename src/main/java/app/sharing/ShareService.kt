package app.sharing

import android.app.Dialog
import androidx.appcompat.app.AppCompatActivity
import com.ixrara.slytherin.data.bean.share.ShareBean
import com.ixrara.slytherin.data.bean.share.ShareType

/**
 * Shares a page's content from an activity; the app registers one implementation with the service
 * loader. onShared gets the share dialog and the channel the user picked.
 */
interface ShareService {
    fun share(activity: AppCompatActivity, shareBean: ShareBean, onShared: (Dialog, ShareType) -> Any?)
}
