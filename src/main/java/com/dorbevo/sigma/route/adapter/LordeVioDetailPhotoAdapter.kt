/*
 * Shows route photos from photoUrls and reports the tapped row's adapter position through
 * onPhotoClick. Each row's root is the XYImageView itself, so both binding fields refer to the
 * same view.
 */
package com.dorbevo.sigma.route.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.databinding.ItemRouteDetailPhotoBinding
import com.lorvodex.widgets.XYImageView

class LordeVioDetailPhotoAdapter(
    val onPhotoClick: (Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    
    val photoUrls = ArrayList<String>()
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_route_detail_photo, parent, false)
        if (view == null) {
            throw NullPointerException("rootView")
        }
        // The inflated root must be an XYImageView for this cast to succeed.
        val photoView = view as XYImageView
        val binding = ItemRouteDetailPhotoBinding(photoView, photoView)
        return PhotoViewHolder(binding)
    }
    
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val photoHolder = holder as PhotoViewHolder
        val url = photoUrls[position]
        
        with(photoHolder.binding.secondPhoto) {
            // The width is forced to WRAP_CONTENT on every bind, whatever width the layout
            // declares.
            layoutParams = layoutParams.apply {
                width = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            setImageUrl(url)
        }
        
        // The position is read when the tap happens, not when the row is bound, so it stays
        // correct after moves. It is RecyclerView.NO_POSITION (-1) if the row was removed before
        // the tap.
        com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(photoHolder.itemView, 500L) { onPhotoClick(photoHolder.bindingAdapterPosition) }
    }
    
    override fun getItemCount(): Int = photoUrls.size
    
    class PhotoViewHolder(
        val binding: ItemRouteDetailPhotoBinding
    ) : RecyclerView.ViewHolder(binding.firstPhoto)
}
