package com.pritenor.myplaces.ui.favorites

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.pritenor.MyDirections.R
import com.pritenor.myplaces.App
import com.pritenor.myplaces.MainActivity
import com.pritenor.myplaces.ads.AdRepository
import com.pritenor.myplaces.model.Place
import com.pritenor.myplaces.repo.PreferenceRepository
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FavoritesFragmentTest {

    private val app = RuntimeEnvironment.getApplication()
    private val tower = Place("Tower", 48.8584, 2.2945, true)

    @After
    fun tearDown() {
        stopKoin()
    }

    private fun start(places: String): FragmentActivity {
        File(app.filesDir, App.PLACES_FILE).writeText(places)
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private fun start(vararg places: Place) = start(Gson().toJson(places))

    private fun names(activity: FragmentActivity): List<String> {
        val list = activity.findViewById<RecyclerView>(R.id.rvFragmentFavorites)
        // An ad row is its headline view, a favorite row holds its name view.
        return (0 until list.childCount).map { list.getChildAt(it) }
            .map { (it as? TextView ?: it.findViewById(R.id.tvItemPlaceName)).text.toString() }
    }

    @Test
    fun showsFavoritesOrNoFavoritesMessage() {
        assertEquals(listOf("Tower", "Bridge"), names(start(tower, Place("Home", 1.0, 2.0, false), tower.copy(name = "Bridge"))))
        val empty = start()
        assertEquals(View.VISIBLE, empty.findViewById<View>(R.id.grpFragmentFavoritesNoElements).visibility)
        assertEquals(View.GONE, empty.findViewById<View>(R.id.rvFragmentFavorites).visibility)
    }

    @Test
    fun unreadablePlacesShowToast() {
        start("not json")
        assertEquals(app.getString(R.string.msg_err_fetch), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun adIsFirstRowOfNonEmptyList() {
        GlobalContext.get().get<AdRepository>().nativeAdFavorites.onNext(UnifiedNativeAd("Ad") to tower)
        val empty = start()
        assertEquals(emptyList<String>(), names(empty))
        assertEquals(listOf("Ad", "Tower", "Tower"), names(start(tower, tower)))
    }

    private fun click(activity: FragmentActivity, button: Int): Intent {
        activity.findViewById<View>(button).performClick()
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun rowActionsStartIntents() {
        var activity = start(tower)
        assertEquals("https://www.google.com/maps/search/?api=1&query=48.8584,2.2945", click(activity, R.id.btnItemPlaceMap).dataString)
        assertEquals("https://www.google.com/maps/dir/?api=1&destination=48.8584,2.2945", click(activity, R.id.btnItemPlaceRoute).data.toString())
        val share = click(activity, R.id.btnItemPlaceShare)
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        val send = share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assert(send.getStringExtra(Intent.EXTRA_TEXT)!!.contains("Tower"))

        app.getSharedPreferences(App.PREFS, Context.MODE_PRIVATE).edit()
            .putString(PreferenceRepository.KEY_MAP_SERVICE_PROVIDER, "OPEN_STREET_MAP").commit()
        activity = start(tower)
        assertEquals("https://www.openstreetmap.org/?mlat=48.8584&mlon=2.2945", click(activity, R.id.btnItemPlaceMap).dataString)
    }
}
