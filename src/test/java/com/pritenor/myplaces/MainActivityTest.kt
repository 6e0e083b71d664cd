/*
 * Runs MainActivity under Robolectric with the Koin graph from App and seeds places.json before
 * each launch. It checks the favorites list, the empty and error states, the row intents, the ad
 * row and the import dialog through the views and intents they produce. Background work is awaited
 * by polling the main looper. Koin is stopped after each test so that the next App start can
 * register the graph again.
 */
package com.pritenor.myplaces

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pritenor.MyDirections.R
import com.pritenor.myplaces.ads.AdRepository
import com.pritenor.myplaces.model.Place
import com.google.android.gms.ads.formats.UnifiedNativeAd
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
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private val tower = """{"name":"Tower","latitude":48.8584,"longitude":2.2945,"favorite":true}"""
    private lateinit var activity: MainActivity
    private lateinit var root: View

    @After
    fun tearDown() = stopKoin()

    /**
     * The file is written before the activity is built, since the repository reads it when the
     * list subscribes.
     */
    private fun start(places: String = "[$tower]") {
        File(RuntimeEnvironment.getApplication().filesDir, "places.json").writeText(places)
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        root = activity.window.decorView
    }

    // Waits for background work.
    private fun assertText(expected: String, id: Int) {
        var text: String? = null
        // Up to 100 rounds, each running pending main-thread tasks and sleeping 50 ms only while
        // the text still differs, so a slow result gets about five seconds.
        repeat(100) {
            ShadowLooper.idleMainLooper()
            text = root.findViewById<TextView>(id)?.text?.toString()
            if (text != expected) Thread.sleep(50)
        }
        assertEquals(expected, text)
    }

    /**
     * Returns the intent that the click started, if any, so the caller can check its URL or
     * chooser contents.
     */
    private fun click(id: Int): Intent? {
        root.findViewById<View>(id)!!.performClick()
        ShadowLooper.idleMainLooper()
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun showsFavoritesOrNoFavoritesMessage() {
        start()
        assertText("Tower", R.id.tvItemPlaceName)
        val list = root.findViewById<RecyclerView>(R.id.rvFragmentFavorites)!!
        // The old RecyclerView is still held here, so a null adapter after recreation shows that
        // the list let go of it.
        activity.recreate()
        ShadowLooper.idleMainLooper()
        assertEquals(null, list.adapter)
        // Only the favorite flag contains "true", so this seeds a single non-favorite place and
        // expects the empty-state group.
        start("[${tower.replace("true", "false")}]")
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.grpFragmentFavoritesNoElements)!!.visibility)
        // A file that is not JSON makes loading fail, which must show the fetch-error toast.
        start("not json")
        assertEquals(activity.getString(R.string.msg_err_fetch), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun rowActionsStartIntents() {
        start()
        assertEquals("https://www.google.com/maps/search/?api=1&query=48.8584,2.2945", click(R.id.btnItemPlaceMap)?.dataString)
        assertEquals("https://www.google.com/maps/dir/?api=1&destination=48.8584,2.2945", click(R.id.btnItemPlaceRoute)?.dataString)
        val send = click(R.id.btnItemPlaceShare)?.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)
        assertEquals("Tower", send?.getStringExtra(Intent.EXTRA_TEXT)?.lines()?.first())
    }

    @Test
    fun adIsFirstRow() {
        // Koin is already running here because Robolectric created App before the test body. The
        // BehaviorSubject keeps this ad for the list to receive when it subscribes.
        GlobalContext.get().get<AdRepository>().nativeAdFavorites.onNext(UnifiedNativeAd("Ad") to Place("", 0.0, 0.0, true))
        start()
        assertEquals("Ad", (root.findViewById<RecyclerView>(R.id.rvFragmentFavorites)!!.getChildAt(0) as TextView).text)
    }

    @Test
    fun importsBackupFromMenu() {
        start("[]")
        shadowOf(activity).clickMenuItem(0)
        ShadowLooper.idleMainLooper()
        // FavoritesFragment was added first, so index 1 is the dialog, and its view becomes the
        // root for lookups.
        root = activity.supportFragmentManager.fragments[1].requireView()
        click(R.id.btnDialogImportPick)
        // Home has only a name, so Gson leaves favorite false. Both places count toward "2 places
        // imported", but only Tower then shows as a favorite.
        val file = File.createTempFile("backup", "").apply { writeText("""{"version":1,"places":[$tower,{"name":"Home"}]}""") }
        // Answers the picker's launch with the temp file's uri, as if the user had chosen it.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, RESULT_OK, Intent().setData(Uri.fromFile(file)))
        click(R.id.btnDialogImportStart)
        assertText("2 places imported", R.id.tvDialogImportMessage)
        click(R.id.btnDialogImportClose)
        // The dialog closes, so lookups return to the activity's window to find the newly imported
        // row.
        root = activity.window.decorView
        assertText("Tower", R.id.tvItemPlaceName)
    }
}
