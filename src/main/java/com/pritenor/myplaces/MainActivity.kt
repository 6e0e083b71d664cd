package com.pritenor.myplaces

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.fragment.app.FragmentActivity
import com.pritenor.MyDirections.R
import com.pritenor.myplaces.ui.backup.ImportDialog
import com.pritenor.myplaces.ui.favorites.FavoritesFragment

/**
 * Shows the favorites, with an Import item in the options menu.
 */
class MainActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(android.R.id.content, FavoritesFragment()).commit()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.add(Menu.NONE, MENU_IMPORT, Menu.NONE, R.string.import_backup)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != MENU_IMPORT) return super.onOptionsItemSelected(item)
        ImportDialog().show(supportFragmentManager, null)
        return true
    }

    companion object {
        const val MENU_IMPORT = Menu.FIRST
    }
}
