/*
 * Shows the piece collection share screen: on view creation it wires the close button and the six
 * share channels, then composes the share card and reveals the share panel. Card input comes
 * through static companion fields (bitmaps, background size, counter offset, clip height), read
 * each time a composition starts; shareCollection returns quietly when neither cardBitmap nor
 * placeholderBitmap is set. shareViews composes the card on the IO dispatcher, stores the
 * resulting file and ShareBean on the fragment, and rebinds the retry button to repeat the same
 * composition. saveShareImage needs that file and decodes it back to save it to the album.
 */
package com.sellafen.slytherin.biz_common.fragment.collection

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.log.AppLog
import app.share.ShareManager
import app.tracking.TrackEvent
import app.tracking.TrackerFactory
import app.zalnoren.proto.EventType
import com.blankj.utilcode.util.ImageUtils
import toast.ToastUtils
import com.ixrara.slytherin.data.bean.share.ShareBean
import com.sellafen.slytherin.biz_common.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Share screen of the piece collection: composes the collection card from the bitmaps that
 * PieceCollectionFragment hands over in the companion fields, shows it, and shares it.
 */
class PieceCollectionShareFragment : Fragment() {

    /** Set once the card is composed; every share channel does nothing while it is null. */
    @JvmField
    var shareBean: ShareBean? = null

    /**
     * File of the last composed card; saveShareImage does nothing until it is set.
     */
    private var shareFile: File? = null

    /**
     * Not attached to container; the fragment manager adds the returned view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_piece_collection_share, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val close = view.requireViewById<View>(R.id.piece_share_close)
        ViewCompat.setOnApplyWindowInsetsListener(close, StatusBarInsetsListener(this))
        // Closing pops this fragment off the parent manager's back stack.
        close.setOnClickListener { parentFragmentManager.popBackStack() }
        // Listeners are attached before the card exists and depend on shareBean, which shareViews
        // fills only after composing.
        view.requireViewById<View>(R.id.piece_share_item_xhs).setOnClickListener(CollectionClickListener(1, this, null))
        view.requireViewById<View>(R.id.piece_share_item_wechat).setOnClickListener(app.fragment.ClickDispatcher(1, this, null))
        view.requireViewById<View>(R.id.piece_share_item_moments).setOnClickListener(CollectionClickListener2(0, this, ShareManager))
        view.requireViewById<View>(R.id.piece_share_item_qq).setOnClickListener(SwitchClickListener(0, this, null))
        view.requireViewById<View>(R.id.piece_share_item_qzone).setOnClickListener(CollectionClickListener3(0, this, ShareManager))
        view.requireViewById<View>(R.id.piece_share_item_save).setOnClickListener(DispatchingClickListener(this, 1))
        // Replaced inside shareViews by a listener that repeats the same composition.
        view.requireViewById<View>(R.id.piece_share_card_retry).setOnClickListener(ResultSummary(this, 0))
        // Composition starts as soon as the view exists.
        shareCollection()
    }

    /** Composes the share card from the companion fields and shows it; also the retry action. */
    fun shareCollection() {
        // Returns when called after the view is gone, such as from a late retry.
        val root = view ?: return
        // cardBitmap is preferred and placeholderBitmap stands in when it is null; with neither
        // set, the screen stays as inflated.
        val cardBitmap = cardBitmap ?: placeholderBitmap ?: return
        // Same six channels, in the order shareViews hands them to the entry animation.
        val items = listOf(
            R.id.piece_share_item_xhs, R.id.piece_share_item_wechat, R.id.piece_share_item_moments,
            R.id.piece_share_item_qq, R.id.piece_share_item_qzone, R.id.piece_share_item_save,
        ).map { root.requireViewById<View>(it) }
        shareViews(
            root.requireViewById(R.id.piece_share_card_error),
            root.requireViewById(R.id.piece_share_card_loading),
            root.requireViewById(R.id.piece_share_card_image),
            this,
            root.requireViewById(R.id.piece_share_panel),
            root.requireViewById(R.id.piece_share_black_mask),
            cardBitmap,
            items,
        )
    }

    /** Saves the composed card to the system album. */
    fun saveShareImage() {
        // Nothing is saved or tracked before a card file exists; the save is tracked with channel
        // "3".
        val file = shareFile ?: return
        reportShareClick("3")
        lifecycleScope.launch {
            val saved = withContext(Dispatchers.IO) {
                // Decoding runs on the IO dispatcher; a file that fails to decode yields null,
                // which shows the failure toast.
                val bitmap = BitmapFactory.decodeFile(file.absolutePath) ?: return@withContext null
                ImageUtils.save2Album(bitmap, Bitmap.CompressFormat.JPEG, true)
            }
            // A null result, from decoding or from save2Album, shows the failure text.
            ToastUtils.showText(if (saved != null) "已保存到相册" else "保存失败")
        }
    }

    companion object {
        private const val TAG = "PieceCollectionShareFragment"

        /**
         * Static, so the values outlive the fragment and are read again on every composition.
         */
        @JvmField var cardBitmap: Bitmap? = null
        @JvmField var counterCardBitmap: Bitmap? = null
        @JvmField var placeholderBitmap: Bitmap? = null
        @JvmField var bgWidth: Int = 0
        @JvmField var bgHeight: Int = 0
        @JvmField var counterCenterOffset: Float = 0f
        @JvmField var clipHeight: Int = 0

        /** Tracks a click on a share channel; [channel] is the channel's number. */
        @JvmStatic
        fun reportShareClick(channel: String) {
            // The page name sets these events apart from the piece popup's share events.
            val builder = TrackEvent.Builder()
            builder.pageName = "piece_collection"
            builder.eventName = "sigma_fragment__share"
            builder.eventType = EventType.CLICK
            builder.addParam("share_type", channel)
            TrackerFactory.getTracker().track(builder)
        }

        /**
         * Hides [errorView], shows [progressBar] while the card is composed off the main thread,
         * then shows it in [imageView] with [panel] and [mask], fills the fragment's shareBean and
         * brings in [items]. A failed compose shows [errorView] again.
         */
        @JvmStatic
        fun shareViews(
            errorView: View,
            progressBar: ProgressBar,
            imageView: ImageView,
            fragment: PieceCollectionShareFragment,
            panel: View,
            mask: View,
            bitmap: Bitmap,
            items: List<View>,
        ) {
            // Reset first, so a retry starts from the loading state.
            errorView.visibility = View.GONE
            progressBar.visibility = View.VISIBLE
            // Rebinds retry to repeat this exact call with the same views and bitmap.
            fragment.view?.findViewById<View>(R.id.piece_share_card_retry)
                ?.setOnClickListener(ShareViewsClickListener(errorView, progressBar, imageView, fragment, panel, mask, bitmap, items))
            // Application context, so the composer is not handed the activity.
            val context = fragment.requireContext().applicationContext
            fragment.lifecycleScope.launch {
                val file = withContext(Dispatchers.IO) {
                    try {
                        // Reads the companion fields at this moment, so changing them before a
                        // retry changes the next card.
                        PieceCollectionShareComposer.composeShareImage(
                            context, bitmap, counterCardBitmap, bgWidth, bgHeight, counterCenterOffset, clipHeight,
                        )
                    } catch (e: Exception) {
                        // Any Exception becomes null, which shows the error view instead of
                        // crashing.
                        AppLog.logError(TAG, "composeShareImage failed: ${e.message}")
                        null
                    }
                }
                progressBar.visibility = View.GONE
                if (file == null) {
                    errorView.visibility = View.VISIBLE
                    return@launch
                }
                // Stored first, so saving uses the same card that is shown.
                fragment.shareFile = file
                // The file URI string becomes the card shared by every channel.
                fragment.shareBean = ShareBean(card = Uri.fromFile(file).toString())
                imageView.setImageURI(Uri.fromFile(file))
                panel.visibility = View.VISIBLE
                mask.visibility = View.VISIBLE
                // Posted to the image view's queue, so the items get their overshoot entry only
                // after the card is set and the current pass ends.
                imageView.post(SwitchRunnable(0, fragment, items, OvershootInterpolator()))
            }
        }
    }
}
