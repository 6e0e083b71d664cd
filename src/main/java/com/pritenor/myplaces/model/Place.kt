/*
 * One saved location: its name, coordinates and whether it is a favorite.
 */
package com.pritenor.myplaces.model

data class Place(val name: String, val latitude: Double, val longitude: Double, val favorite: Boolean)
