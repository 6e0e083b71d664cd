package com.pritenor.myplaces.repo

import android.content.SharedPreferences
import com.pritenor.myplaces.provider.MapServiceProvider

class PreferenceRepository(private val prefs: SharedPreferences) {

    /**
     * Read on each access; an unknown stored name makes valueOf throw.
     */
    val mapServiceProvider
        get() = MapServiceProvider.valueOf(prefs.getString("map_service_provider", null) ?: "GOOGLE_MAPS")
}
