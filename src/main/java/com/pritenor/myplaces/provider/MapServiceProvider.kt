/*
 * Builds map and route URLs for two map services by filling a place's latitude and longitude, in
 * that order, into each entry's format strings.
 */
package com.pritenor.myplaces.provider

import com.pritenor.myplaces.model.Place

enum class MapServiceProvider(private val map: String, private val route: String) {
    GOOGLE_MAPS("https://www.google.com/maps/search/?api=1&query=%s,%s", "https://www.google.com/maps/dir/?api=1&destination=%s,%s"),
    OPEN_STREET_MAP("https://www.openstreetmap.org/?mlat=%s&mlon=%s", "https://www.openstreetmap.org/directions?route=%%3B%s%%2C%s");

    // As strings, numbers keep a dot in any locale.
    fun mapUrl(place: Place) = map.format("${place.latitude}", "${place.longitude}")

    /**
     * In these templates %% comes out as a single percent sign, and only the two %s receive the
     * coordinates.
     */
    fun routeUrl(place: Place) = route.format("${place.latitude}", "${place.longitude}")
}
