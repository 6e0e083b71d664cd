package com.pritenor.myplaces.backup

import com.pritenor.myplaces.model.Place
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import io.reactivex.Observable
import java.io.InputStream

/**
 * The places of one backup. A backup file holds one as a JSON object, or several as a JSON array.
 */
data class Backup(
    val version: Int,
    val places: List<Place>
)

// What a reader gives for a file that holds the other form, so the importer can skip it
private val OTHER_FORM = Backup(-99999, emptyList())

fun readBackup(gson: Gson, stream: InputStream?): Observable<Backup> = read(stream) {
    if (it.isJsonObject) listOf(gson.fromJson(it, Backup::class.java)) else listOf(OTHER_FORM)
}

fun readBackupInfo(gson: Gson, stream: InputStream?): Observable<Backup> = read(stream) {
    if (it.isJsonArray) gson.fromJson(it, Array<Backup>::class.java).asList() else listOf(OTHER_FORM)
}

private fun read(stream: InputStream?, parse: (JsonElement) -> List<Backup>): Observable<Backup> =
    Observable.fromCallable { stream!!.reader().use { JsonParser.parseReader(it) } }
        .flatMapIterable {
            if (!it.isJsonObject && !it.isJsonArray) throw JsonParseException("Not a backup")
            parse(it)
        }
