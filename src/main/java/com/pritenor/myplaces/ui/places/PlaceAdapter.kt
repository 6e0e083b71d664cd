package com.pritenor.myplaces.ui.places

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.pritenor.MyDirections.R
import com.pritenor.myplaces.model.Place
import com.pritenor.myplaces.ui.common.AndroidExtensionViewHolder
import kotlinx.android.synthetic.main.item_ad.*
import kotlinx.android.synthetic.main.item_place.*

/**
 * Shows favorite places with their Map, Route and Share buttons, and native ads, each with its own
 * row layout.
 */
class PlaceAdapter : ListAdapter<PlaceListItem, AndroidExtensionViewHolder>(DIFF) {

    var callback: Callback? = null

    override fun getItemViewType(position: Int) =
        if (getItem(position) is PlaceListItem.Ad) R.layout.item_ad else R.layout.item_place

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AndroidExtensionViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return if (viewType == R.layout.item_ad) AdViewHolder(view) else FavoriteViewHolder(view)
    }

    override fun onBindViewHolder(holder: AndroidExtensionViewHolder, position: Int) {
        when (val item = getItem(position)) {
            is PlaceListItem.Favorite -> (holder as FavoriteViewHolder).bind(item.place)
            is PlaceListItem.Ad -> (holder as AdViewHolder).bind(item)
        }
    }

    inner class FavoriteViewHolder(view: View) : AndroidExtensionViewHolder(view) {

        fun bind(place: Place) {
            tvItemPlaceName.text = place.name
            btnItemPlaceMap.setOnClickListener { callback?.onMapClicked(place) }
            btnItemPlaceRoute.setOnClickListener { callback?.onRouteClicked(place) }
            btnItemPlaceShare.setOnClickListener { callback?.onShareClicked(place) }
        }
    }

    class AdViewHolder(view: View) : AndroidExtensionViewHolder(view) {

        fun bind(item: PlaceListItem.Ad) {
            tvItemAdHeadline.text = item.ad.headline
        }
    }

    interface Callback {
        fun onMapClicked(place: Place)
        fun onRouteClicked(place: Place)
        fun onShareClicked(place: Place)
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<PlaceListItem>() {
            override fun areItemsTheSame(oldItem: PlaceListItem, newItem: PlaceListItem) = oldItem == newItem

            override fun areContentsTheSame(oldItem: PlaceListItem, newItem: PlaceListItem) = oldItem == newItem
        }
    }
}
