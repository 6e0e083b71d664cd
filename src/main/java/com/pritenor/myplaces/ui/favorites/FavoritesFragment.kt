/*
 * Shows the favourite places list and carries out the actions its ViewModel asks for. onAttach
 * registers the ViewModel as a lifecycle observer and as the callback target, and onDetach undoes
 * both, so callbacks only reach an attached fragment. The RecyclerView uses the adapter owned by
 * the ViewModel. Empty and non-empty results switch between an empty-state group and the list.
 */
package com.pritenor.myplaces.ui.favorites

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.pritenor.MyDirections.R
import com.pritenor.myplaces.analytics.trackFavoriteCount
import com.pritenor.myplaces.analytics.trackScreen
import com.pritenor.myplaces.model.Place
import com.pritenor.myplaces.openMap
import com.pritenor.myplaces.openRoute
import com.pritenor.myplaces.provider.MapServiceProvider
import com.pritenor.myplaces.sharePlace
import kotlinx.android.synthetic.main.fragment_favorites.*
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class FavoritesFragment : Fragment(), FavoritesViewModel.Callback {

    private val viewModel: FavoritesViewModel by viewModel()

    override fun onFailedToFetch(e: Throwable) {
        Timber.e(e)
        Toast.makeText(requireContext().applicationContext, R.string.msg_err_fetch, Toast.LENGTH_SHORT)
            .show()
    }

    override fun onOpenMap(provider: MapServiceProvider, place: Place) {
        openMap(requireContext(), provider, place)
    }

    override fun onOpenRoute(provider: MapServiceProvider, place: Place) {
        openRoute(requireContext(), provider, place)
    }

    override fun onShare(place: Place) {
        sharePlace(requireContext(), place)
    }

    override fun onEmpty() {
        // Each of the two count callbacks sets both views, one visible and the other gone.
        grpFragmentFavoritesNoElements.visibility = View.VISIBLE

        rvFragmentFavorites.visibility = View.GONE
    }

    override fun onCountChanged(count: Int) {
        // Each change sends the new count to analytics under the key cnt_favorite_places.
        trackFavoriteCount(requireContext(), "cnt_favorite_places", count)

        grpFragmentFavoritesNoElements.visibility = View.GONE

        rvFragmentFavorites.visibility = View.VISIBLE
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The ViewModel's ON_START and ON_STOP handlers then open and close its subscriptions in
        // step with this fragment.
        lifecycle.addObserver(viewModel)
        viewModel.callback = this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_favorites, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter lives in the ViewModel and outlives the view, so dropping it here lets the
        // old RecyclerView be released while the fragment remains.
        rvFragmentFavorites.adapter = null
    }

    override fun onDetach() {
        super.onDetach()
        lifecycle.removeObserver(viewModel)
        viewModel.callback = null
    }

    override fun onResume() {
        super.onResume()
        trackScreen(this, "favorites")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rvFragmentFavorites
            .apply {
                layoutManager = LinearLayoutManager(view.context)

                // Reusing the ViewModel's adapter keeps the current items when the view is
                // recreated.
                adapter = viewModel.adapter
            }
    }
}
