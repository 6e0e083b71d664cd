/*
 * Starts Koin when the process starts and registers the app's dependency graph: one shared Gson, a
 * PlaceRepository over places.json in internal storage, a PreferenceRepository over the private
 * "settings" preferences and an AdRepository. It also registers factories for the favorites and
 * import view models, which resolve those singletons by type.
 */
package com.pritenor.myplaces

import android.app.Application
import com.pritenor.myplaces.ads.AdRepository
import com.pritenor.myplaces.repo.PlaceRepository
import com.pritenor.myplaces.repo.PreferenceRepository
import com.pritenor.myplaces.ui.backup.ImportViewModel
import com.pritenor.myplaces.ui.favorites.FavoritesViewModel
import com.google.gson.Gson
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.dsl.module
import java.io.File

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        startKoin {
            modules(module {
                single { Gson() }
                single { PlaceRepository(get(), File(filesDir, "places.json")) }
                single { PreferenceRepository(getSharedPreferences("settings", MODE_PRIVATE)) }
                single { AdRepository() }
                viewModel { FavoritesViewModel(get(), get(), get()) }
                viewModel { ImportViewModel(get(), get()) }
            })
        }
    }
}
