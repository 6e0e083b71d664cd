package com.pritenor.myplaces.repo

import android.content.SharedPreferences
import com.pritenor.myplaces.provider.MapServiceProvider

/**
 * Reads the user's settings, falling back to the first map service when none is saved.
 */
class PreferenceRepository(private val prefs: SharedPreferences) {

    val mapServiceProvider: MapServiceProvider
        get() = prefs.getString(KEY_MAP_SERVICE_PROVIDER, null)
            ?.let { MapServiceProvider.valueOf(it) } ?: MapServiceProvider.values()[0]

    companion object {
        const val KEY_MAP_SERVICE_PROVIDER = "map_service_provider"
    }
}
