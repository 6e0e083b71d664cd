/*
 * Keeps all places in one JSON file and exposes the favorites as a stream that re-reads the file
 * whenever changes fires. The default value makes it fire once on subscribe, and addPlaces fires
 * it again after each write.
 */
package com.pritenor.myplaces.repo

import com.pritenor.myplaces.model.Place
import com.google.gson.Gson
import io.reactivex.Completable
import io.reactivex.subjects.BehaviorSubject
import java.io.File

class PlaceRepository(private val gson: Gson, private val file: File) {

    private val changes = BehaviorSubject.createDefault(Unit)

    /**
     * If the file holds malformed JSON, load throws inside map and the stream ends with an error.
     */
    val favoritePlaces = changes.map { load().filter { it.favorite } }

    fun addPlaces(places: List<Place>) = Completable.fromAction {
        // Appends without checking for duplicates, so importing the same place twice stores it
        // twice.
        file.writeText(gson.toJson(load() + places))
        changes.onNext(Unit)
    }

    private fun load() = if (file.exists()) gson.fromJson(file.readText(), Array<Place>::class.java).asList() else emptyList()
}
