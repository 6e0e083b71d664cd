package com.pritenor.myplaces.provider

import com.pritenor.myplaces.model.Place

/**
 * The map services a place can be opened in, each with its web address formats for showing a
 * latitude/longitude and for routing to it.
 */
enum class MapServiceProvider(
    private val mapFormat: String,
    private val routeFormat: String
) {
    GOOGLE_MAPS(
        "https://www.google.com/maps/search/?api=1&query=%s,%s",
        "https://www.google.com/maps/dir/?api=1&destination=%s,%s"
    ),
    OPEN_STREET_MAP(
        "https://www.openstreetmap.org/?mlat=%s&mlon=%s",
        "https://www.openstreetmap.org/directions?route=%%3B%s%%2C%s"
    );

    // Doubles are passed as strings, so they keep a dot whatever the locale.
    fun mapUrl(place: Place) = mapFormat.format(place.latitude.toString(), place.longitude.toString())

    fun routeUrl(place: Place) = routeFormat.format(place.latitude.toString(), place.longitude.toString())
}
