package com.pritenor.myplaces.ui.backup

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.TextView
import com.pritenor.MyDirections.R
import com.pritenor.myplaces.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ImportDialogTest {

    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    @After
    fun tearDown() {
        stopKoin()
    }

    // Opens the dialog from the menu and picks a file holding the backup.
    private fun pick(backup: String): ImportDialog {
        shadowOf(activity).clickMenuItem(MainActivity.MENU_IMPORT)
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<ImportDialog>().single()
        click(dialog, R.id.btnDialogImportPick)
        val file = File.createTempFile("backup", ".json").apply { writeText(backup) }
        val pick = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.action)
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        return dialog
    }

    private fun click(dialog: ImportDialog, button: Int) {
        dialog.requireView().findViewById<TextView>(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun waitFor(text: String, view: () -> TextView?) {
        for (i in 0..100) {
            if (view()?.text.toString() == text) return
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(text, view()?.text.toString())
    }

    @Test
    fun importedFavoriteShowsOnList() {
        val dialog = pick("""{"version":1,"places":[{"name":"Tower","latitude":1,"longitude":2,"favorite":true},
            {"name":"Home","latitude":3,"longitude":4,"favorite":false}]}""")
        click(dialog, R.id.btnDialogImportStart)
        waitFor("2 places imported") { dialog.requireView().findViewById(R.id.tvDialogImportMessage) }
        waitFor("Tower") { activity.findViewById(R.id.tvItemPlaceName) }
        click(dialog, R.id.btnDialogImportClose)
        assertFalse(dialog.isAdded)
    }

    @Test
    fun failedImportCloses() {
        val dialog = pick("not json")
        click(dialog, R.id.btnDialogImportStart)
        waitFor("Import failed") { dialog.requireView().findViewById(R.id.tvDialogImportMessage) }
        click(dialog, R.id.btnDialogImportClose)
        assertFalse(dialog.isAdded)
    }

    @Test
    fun cancelWhileReadyDismisses() {
        val dialog = pick("")
        click(dialog, R.id.btnDialogImportCancel)
        assertFalse(dialog.isAdded)
    }
}
