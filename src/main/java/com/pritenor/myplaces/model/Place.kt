package com.pritenor.myplaces.model

/**
 * A stored place, as Gson reads and writes it.
 */
data class Place(
    val name: String,
    val latitude: Double,
    val longitude: Double,
    val favorite: Boolean
)
