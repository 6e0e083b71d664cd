/*
 * Builds the favourites list from two sources, the repository's favourite places and an optional
 * native ad. Between ON_START and ON_STOP of the observed lifecycle it subscribes to both. Places
 * are cached in a BehaviorSubject, and every new distinct list or new ad rebuilds the adapter
 * items in submitItems. The ad goes first when at least one place exists. Adapter clicks are
 * forwarded to the Callback together with the preferred map service provider.
 */
package com.pritenor.myplaces.ui.favorites

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel
import com.pritenor.myplaces.ads.AdRepository
import com.pritenor.myplaces.model.Place
import com.pritenor.myplaces.provider.MapServiceProvider
import com.pritenor.myplaces.repo.PlaceRepository
import com.pritenor.myplaces.repo.PreferenceRepository
import com.pritenor.myplaces.ui.places.PlaceAdapter
import com.pritenor.myplaces.ui.places.PlaceListItem
import com.google.firebase.perf.FirebasePerformance
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject

class FavoritesViewModel(
    private val placeRepo: PlaceRepository,
    private val adRepo: AdRepository,
    private val prefRepo: PreferenceRepository
) : ViewModel(),
    LifecycleObserver,
    PlaceAdapter.Callback {

    val adapter = PlaceAdapter().apply {
        callback = this@FavoritesViewModel
    }

    var callback: Callback? = null

    private val disposables = CompositeDisposable()

    /**
     * Holds the latest list so submitItems can read it synchronously when an ad arrives, without
     * waiting for the repository to emit again.
     */
    private val favorites = BehaviorSubject.create<List<Place>>()

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private fun observe() {
        // distinctUntilChanged skips a list equal to the previous one, so neither the count
        // callback nor the rebuild runs again for it.
        disposables.add(
            favorites
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    if (it.isNotEmpty()) {
                        callback?.onCountChanged(it.size)
                    } else {
                        callback?.onEmpty()
                    }
                    submitItems()
                }
        )
        // Repository results are pushed into the subject rather than rendered directly, so both
        // streams render from the same cached list; fetch errors go to onFailedToFetch.
        disposables.add(
            placeRepo.favoritePlaces
                .subscribe({
                    favorites.onNext(it)
                }, {
                    callback?.onFailedToFetch(it)
                })
        )
        disposables.add(
            adRepo.nativeAdFavorites
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    submitItems()
                }
        )
    }

    private fun submitItems() {
        val trace = FirebasePerformance.startTrace("listFavorites")
        // Before the first list arrives the subject has no value, and an empty list is used.
        val itemsToDisplay = favorites.value
            ?.asSequence()
            ?.map<Place, PlaceListItem> { PlaceListItem.Favorite(it) }
            ?.toMutableList() ?: mutableListOf()
        trace.putAttribute("hasAd", adRepo.nativeAdFavorites.hasValue().toString())
        trace.putMetric("size", itemsToDisplay.size.toLong())
        // Example: with 3 favourites and an ad loaded, 4 items are submitted with the ad at index
        // 0; with no favourites the ad is left out.
        if (itemsToDisplay.isNotEmpty() && adRepo.nativeAdFavorites.hasValue()) {
            val (unifiedAd, place) = adRepo.nativeAdFavorites.value!!
            itemsToDisplay.add(0, PlaceListItem.Ad(unifiedAd, place))
        }
        adapter.submitList(itemsToDisplay)
        trace.stop()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private fun stopObserve() {
        // clear, unlike dispose, leaves the container usable, so the next ON_START can add fresh
        // subscriptions.
        disposables.clear()
    }

    override fun onMapClicked(place: Place) {
        // The provider is read at click time, so a changed preference applies to the next click.
        callback?.onOpenMap(prefRepo.mapServiceProvider, place)
    }

    override fun onRouteClicked(place: Place) {
        callback?.onOpenRoute(prefRepo.mapServiceProvider, place)
    }

    override fun onShareClicked(place: Place) {
        callback?.onShare(place)
    }

    override fun onCleared() {
        stopObserve()
    }

    interface Callback {
        fun onFailedToFetch(e: Throwable)
        fun onOpenMap(provider: MapServiceProvider, place: Place)
        fun onOpenRoute(provider: MapServiceProvider, place: Place)
        fun onShare(place: Place)
        fun onEmpty()
        fun onCountChanged(count: Int)
    }
}
