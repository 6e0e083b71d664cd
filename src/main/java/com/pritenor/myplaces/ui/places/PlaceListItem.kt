package com.pritenor.myplaces.ui.places

import com.pritenor.myplaces.model.Place
import com.google.android.gms.ads.formats.UnifiedNativeAd

/**
 * A row of a place list: a favorite place, or a native ad.
 */
sealed class PlaceListItem {

    data class Favorite(val place: Place) : PlaceListItem()

    data class Ad(val ad: UnifiedNativeAd, val place: Place) : PlaceListItem()
}
