/*
 * Shows favorites and native ads in one RecyclerView, picking a layout per item type and
 * forwarding each favorite row's map, route and share taps to a Callback. Both diff checks use
 * whole-value equality, so an edited place counts as one removal plus one insertion rather than an
 * in-place change.
 */
package com.pritenor.myplaces.ui.places

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.pritenor.MyDirections.R
import com.pritenor.myplaces.model.Place
import com.pritenor.myplaces.ui.common.AndroidExtensionViewHolder
import com.google.android.gms.ads.formats.UnifiedNativeAd
import kotlinx.android.synthetic.main.item_place.*

sealed class PlaceListItem {
    data class Favorite(val place: Place) : PlaceListItem()
    data class Ad(val ad: UnifiedNativeAd, val place: Place) : PlaceListItem()
}

class PlaceAdapter : ListAdapter<PlaceListItem, AndroidExtensionViewHolder>(object : DiffUtil.ItemCallback<PlaceListItem>() {
    override fun areItemsTheSame(oldItem: PlaceListItem, newItem: PlaceListItem) = oldItem == newItem
    override fun areContentsTheSame(oldItem: PlaceListItem, newItem: PlaceListItem) = oldItem == newItem
}) {

    // While this is null, the safe calls make row taps do nothing.
    var callback: Callback? = null

    // The view type is the layout resource id itself, so onCreateViewHolder inflates it directly.
    // An ad uses the platform's one-line text layout, whose root is the TextView that
    // onBindViewHolder casts to.
    override fun getItemViewType(position: Int) =
        if (getItem(position) is PlaceListItem.Ad) android.R.layout.simple_list_item_1 else R.layout.item_place

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        LayoutInflater.from(parent.context).inflate(viewType, parent, false)
            .let { if (viewType == R.layout.item_place) FavoriteViewHolder(it) else AdViewHolder(it) }

    // Listeners are set again on every bind because holders are recycled, and each lambda captures
    // the place of the current item.
    override fun onBindViewHolder(holder: AndroidExtensionViewHolder, position: Int) {
        when (val item = getItem(position)) {
            is PlaceListItem.Favorite -> with(holder as FavoriteViewHolder) {
                tvItemPlaceName.text = item.place.name
                btnItemPlaceMap.setOnClickListener { callback?.onMapClicked(item.place) }
                btnItemPlaceRoute.setOnClickListener { callback?.onRouteClicked(item.place) }
                btnItemPlaceShare.setOnClickListener { callback?.onShareClicked(item.place) }
            }
            is PlaceListItem.Ad -> (holder.itemView as TextView).text = item.ad.headline
        }
    }

    class FavoriteViewHolder(view: View) : AndroidExtensionViewHolder(view)

    class AdViewHolder(view: View) : AndroidExtensionViewHolder(view)

    interface Callback {
        fun onMapClicked(place: Place)
        fun onRouteClicked(place: Place)
        fun onShareClicked(place: Place)
    }
}
