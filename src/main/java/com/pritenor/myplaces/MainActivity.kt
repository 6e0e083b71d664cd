/*
 * Hosts the favorites list as the activity's whole content and offers one menu entry that opens
 * the import dialog.
 */
package com.pritenor.myplaces

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.fragment.app.FragmentActivity
import com.pritenor.MyDirections.R
import com.pritenor.myplaces.ui.backup.ImportDialog
import com.pritenor.myplaces.ui.favorites.FavoritesFragment

class MainActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the fragment manager restores FavoritesFragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(android.R.id.content, FavoritesFragment()).commit()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.add(R.string.import_backup)
        return true
    }

    /**
     * The menu holds one item, so any selection opens the dialog without checking which one.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        ImportDialog().show(supportFragmentManager, null)
        return true
    }
}
