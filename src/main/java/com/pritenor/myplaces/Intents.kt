/*
 * Turns a place into activity launches. Map and route open the chosen provider's URL as an
 * ACTION_VIEW intent, and sharing sends the place's name and a link through a chooser.
 */
package com.pritenor.myplaces

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.pritenor.myplaces.model.Place
import com.pritenor.myplaces.provider.MapServiceProvider

fun openMap(context: Context, provider: MapServiceProvider, place: Place) = view(context, provider.mapUrl(place))

fun openRoute(context: Context, provider: MapServiceProvider, place: Place) = view(context, provider.routeUrl(place))

private fun view(context: Context, url: String) = context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))

/**
 * The shared link is always built with GOOGLE_MAPS, whatever provider the caller uses for map and
 * route.
 */
fun sharePlace(context: Context, place: Place) = context.startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND)
    .setType("text/plain").putExtra(Intent.EXTRA_TEXT, place.name + "\n" + MapServiceProvider.GOOGLE_MAPS.mapUrl(place)), null))
