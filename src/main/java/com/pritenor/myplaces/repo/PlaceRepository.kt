package com.pritenor.myplaces.repo

import com.pritenor.myplaces.model.Place
import com.google.gson.Gson
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.io.File

/**
 * Keeps all places in one JSON file, and emits the favorite ones on subscribe and after every
 * change.
 */
class PlaceRepository(
    private val gson: Gson,
    private val file: File
) {

    private val changes = BehaviorSubject.createDefault(Unit)

    val favoritePlaces: Observable<List<Place>> = changes.map { load().filter { it.favorite } }

    fun addPlaces(places: List<Place>): Completable = Completable.fromAction {
        file.writeText(gson.toJson(load() + places))
        changes.onNext(Unit)
    }

    private fun load(): List<Place> =
        if (file.exists()) gson.fromJson(file.readText(), Array<Place>::class.java).asList() else emptyList()
}
