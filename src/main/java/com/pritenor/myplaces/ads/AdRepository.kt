package com.pritenor.myplaces.ads

import com.pritenor.myplaces.model.Place
import com.google.android.gms.ads.formats.UnifiedNativeAd
import io.reactivex.subjects.BehaviorSubject

// The app's ad stand-in: no ad network is reached; an ad shows only when handed to it.
class AdRepository {
    /**
     * Keeps the latest ad and its place; late subscribers get it at once.
     */
    val nativeAdFavorites = BehaviorSubject.create<Pair<UnifiedNativeAd, Place>>()
}
