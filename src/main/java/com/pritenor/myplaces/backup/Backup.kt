/*
 * Parses a backup stream, on subscription, into a stream of Backup objects. readBackup expects one
 * top-level JSON object and readBackupInfo a JSON array. When the top-level shape is wrong, either
 * one emits a single Backup carrying ImportViewModel.INVALID_VERSION.
 */
package com.pritenor.myplaces.backup

import com.pritenor.myplaces.model.Place
import com.pritenor.myplaces.ui.backup.ImportViewModel
import com.google.gson.Gson
import com.google.gson.JsonElement
import io.reactivex.Observable
import java.io.InputStream

data class Backup(val version: Int, val places: List<Place>)

private val OTHER_FORM = listOf(Backup(ImportViewModel.INVALID_VERSION, emptyList()))

fun readBackup(gson: Gson, stream: InputStream?) = read(gson, stream) {
    if (it.isJsonObject) listOf(gson.fromJson(it, Backup::class.java)) else OTHER_FORM
}

fun readBackupInfo(gson: Gson, stream: InputStream?) = read(gson, stream) {
    if (it.isJsonArray) gson.fromJson(it, Array<Backup>::class.java).asList() else OTHER_FORM
}

/**
 * Reading happens inside the callable, so a null stream or malformed JSON reaches the subscriber
 * as onError, not as a throw at call time.
 */
private fun read(gson: Gson, stream: InputStream?, parse: (JsonElement) -> List<Backup>) =
    Observable.fromCallable { stream!!.reader().use { gson.getAdapter(JsonElement::class.java).fromJson(it) } }
        .flatMapIterable(parse)
