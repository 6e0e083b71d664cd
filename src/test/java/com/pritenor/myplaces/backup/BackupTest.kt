package com.pritenor.myplaces.backup

import com.pritenor.myplaces.model.Place
import com.google.gson.Gson
import com.google.gson.JsonParseException
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Test
import java.io.InputStream

class BackupTest {

    private val backup = """{"version":1,"places":[{"name":"Tower","latitude":1,"longitude":2,"favorite":true}]}"""

    private fun read(reader: (Gson, InputStream?) -> Observable<Backup>, json: String) =
        reader(Gson(), json.byteInputStream()).toList().blockingGet()

    @Test
    fun readsObjectAndArrayForms() {
        assertEquals(listOf(Backup(1, listOf(Place("Tower", 1.0, 2.0, true)))), read(::readBackup, backup))
        assertEquals(listOf(1, 2), read(::readBackupInfo, "[$backup,{\"version\":2,\"places\":[]}]").map { it.version })
    }

    @Test
    fun otherFormGivesSkippedVersion() {
        assertEquals(-99999, read(::readBackup, "[$backup]").single().version)
        assertEquals(-99999, read(::readBackupInfo, backup).single().version)
    }

    @Test(expected = JsonParseException::class)
    fun notJsonFails() {
        read(::readBackup, "not json")
    }
}
