/*
 * Feeds a banner carousel, showing one drawable per item. Each holder inflates the
 * banner_image_title layout and looks up its image view once, and binding only sets that view's
 * image resource.
 */
package com.dorbevo.sigma.account.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import banner.BannerImageItem
import com.dorbevo.sigma.account.R
import com.youth.banner.adapter.BannerAdapter

class ImageTitleAdapter(datas: List<BannerImageItem>?) :
    BannerAdapter<BannerImageItem?, ImageTitleAdapter.ImageTitleHolder>(datas) {

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): ImageTitleHolder? {
        return ImageTitleHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.banner_image_title, parent, false)
        )
    }

    override fun onBindView(
        holder: ImageTitleHolder,
        data: BannerImageItem?,
        position: Int,
        size: Int
    ) {
        // The data type allows null, but the !! throws a NullPointerException if the list contains
        // a null entry.
        holder.imageView.setImageResource(data!!.imageResId)
    }


    class ImageTitleHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageView: ImageView

        init {
            // The view is looked up once, when the holder is created, so rebinding during
            // scrolling does not search the layout again.
            imageView = view.findViewById(R.id.iv_step_four)
        }


    }
}
