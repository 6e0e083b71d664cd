package com.pritenor.myplaces.ads

import com.pritenor.myplaces.model.Place
import com.google.android.gms.ads.formats.UnifiedNativeAd
import io.reactivex.subjects.BehaviorSubject

/**
 * The app's ad stand-in: no ad network can be reached here, so a native ad shows only when one is
 * handed to nativeAdFavorites.
 */
class AdRepository {

    val nativeAdFavorites = BehaviorSubject.create<Pair<UnifiedNativeAd, Place>>()
}
