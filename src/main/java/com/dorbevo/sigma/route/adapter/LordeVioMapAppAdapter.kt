/*
 * Lists map apps from mapApps, each row showing an icon and a name taken from the app's resource
 * ids. onCreateViewHolder looks up the divider, icon and name views in that order and throws with
 * the resource name of the first one it cannot find. onBindViewHolder hides the divider on the
 * last row, so separators appear only between rows. A tapped row passes its MapApp to onAppClick
 * once taps within 500 ms are filtered out.
 */
package com.dorbevo.sigma.route.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.databinding.ItemLordeVioMapAppBinding

import app.jalvenor.MapApp

import me.simple.fwtv.FontWeightTextView

class LordeVioMapAppAdapter(
    val onAppClick: (MapApp) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    
    val mapApps = ArrayList<MapApp>()
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_route_book_map_app, parent, false)
        var missingId = R.id.map_app_divider
        val overlayView = ViewBindings.findChildViewById<View>(view, missingId)
        if (overlayView != null) {
            missingId = R.id.map_app_icon
            val imageView = ViewBindings.findChildViewById<AppCompatImageView>(view, missingId)
            if (imageView != null) {
                missingId = R.id.map_app_name
                val labelText = ViewBindings.findChildViewById<FontWeightTextView>(view, missingId)
                if (labelText != null) {
                    // The constructor takes the divider first, then the icon, then the root (cast
                    // to ConstraintLayout) and then the name; swapping any two of these would
                    // compile only where their types match.
                    val binding = ItemLordeVioMapAppBinding(
                        overlayView,
                        imageView,
                        view as ConstraintLayout,
                        labelText
                    )
                    return MapAppViewHolder(binding)
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
    
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val appHolder = holder as MapAppViewHolder
        val app = mapApps[position]
        // With 3 apps, lastIndex is 2, so rows 0 and 1 show a divider and row 2 does not.
        val isLastItem = position == mapApps.lastIndex
        
        with(appHolder.binding) {
            iconImage.setImageResource(app.iconRes)
            labelText.setText(app.nameRes)
            indicatorView.isVisible = !isLastItem
        }
        
        // The listener is replaced on each bind so that it captures the app this row shows now.
        com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(appHolder.binding.rootLayout, 500L) { onAppClick(app) }
    }
    
    override fun getItemCount(): Int = mapApps.size
    
    inner class MapAppViewHolder(
        val binding: ItemLordeVioMapAppBinding
    ) : RecyclerView.ViewHolder(binding.rootLayout)
    
    companion object {
        const val DEFAULT_VIEW_TYPE = 0
    }
}
