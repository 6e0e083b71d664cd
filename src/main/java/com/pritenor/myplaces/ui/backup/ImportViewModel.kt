/*
 * Drives an import dialog through a small integer state machine and reports every state change to
 * an optional Callback. The UI calls selectFile to move from idle to ready, then calls
 * importBackup with a content URI. importBackup concatenates readBackup and readBackupInfo, each
 * reading its own stream opened from that URI. It drops results carrying INVALID_VERSION, stores
 * each result's places through the repository and reports the count on the main thread. Any error
 * moves to the failed state, and the subscription is disposed when the ViewModel is cleared.
 */
package com.pritenor.myplaces.ui.backup

import android.content.ContentResolver
import android.net.Uri
import androidx.lifecycle.ViewModel
import com.pritenor.myplaces.backup.readBackup
import com.pritenor.myplaces.backup.readBackupInfo
import com.pritenor.myplaces.repo.PlaceRepository
import com.google.gson.Gson
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class ImportViewModel(
    private val gson: Gson,
    private val repo: PlaceRepository
) : ViewModel() {

    var callback: Callback? = null

    private var state: Int = IMPORT_STATE_IDLE

    private val disposables = CompositeDisposable()

    /**
     * Every state change goes through here so the callback hears about it at once; writing the
     * field directly would leave the UI on the old state.
     */
    private fun setState(state: Int) {
        this.state = state

        notifyState()
    }

    /**
     * Only idle moves to ready; any other state ignores the call.
     */
    fun selectFile() {
        when (state) {
            IMPORT_STATE_IDLE -> setState(IMPORT_STATE_READY)
        }
    }

    fun failImport() {
        setState(IMPORT_STATE_FAILED)
    }

    override fun onCleared() {
        disposables.clear()
    }

    fun isLoading(): Boolean = (state == IMPORT_STATE_IMPORTING)

    fun isFinished(): Boolean = (state == IMPORT_STATE_FINISHED)

    /**
     * Example: onReset then onImporting fire first, and a result holding 12 places yields
     * onImported then onImportedCount(12) a second later.
     */
    fun importBackup(cr: ContentResolver, uri: Uri) {
        callback?.onReset()
        setState(IMPORT_STATE_IMPORTING)
        // The one-second delay applies to results only, so the importing state shows for at least
        // that long after a write, while errors arrive without it.
        disposables.add(
            readBackup(gson, cr.openInputStream(uri))
                .concatWith(readBackupInfo(gson, cr.openInputStream(uri)))
                .filter { it.version != INVALID_VERSION }
                .flatMapSingle { b ->
                    repo.addPlaces(b.places)
                        .toSingle { b.places.size }
                }
                .delay(1, TimeUnit.SECONDS, Schedulers.io())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The state is set before the count is sent, so onImported always precedes
                    // onImportedCount.
                    setState(IMPORT_STATE_FINISHED)
                    callback?.onImportedCount(it)
                }, {
                    it.printStackTrace()
                    setState(IMPORT_STATE_FAILED)
                })
        )
    }

    /**
     * Only ready, finished and failed are accepted; idle or importing throws
     * IllegalStateException.
     */
    fun dispatchCancel() = when (state) {
        IMPORT_STATE_READY -> callback?.onCancelled()
        IMPORT_STATE_FINISHED, IMPORT_STATE_FAILED -> callback?.onDismissed()
        else -> throw IllegalStateException("Not in valid state: $state")
    }

    /**
     * Maps the current state to exactly one callback method; with no callback set, nothing is
     * called.
     */
    fun notifyState() = when (state) {
        IMPORT_STATE_IDLE -> callback?.onIdle()
        IMPORT_STATE_READY -> callback?.onReady()
        IMPORT_STATE_IMPORTING -> callback?.onImporting()
        IMPORT_STATE_FINISHED -> callback?.onImported()
        IMPORT_STATE_FAILED -> callback?.onFailed()
        else -> throw IllegalArgumentException("Unhandled state: $state")
    }

    interface Callback {
        fun onIdle()
        fun onReady()
        fun onImporting()
        fun onCancelled()
        fun onDismissed()
        fun onReset()
        fun onImported()
        fun onImportedCount(count: Int)
        fun onFailed()
    }

    companion object {
        /**
         * The state codes are private, so callers learn the state only through callbacks,
         * isLoading and isFinished.
         */
        private const val IMPORT_STATE_IDLE = 0
        private const val IMPORT_STATE_READY = 1
        private const val IMPORT_STATE_IMPORTING = 2
        private const val IMPORT_STATE_FINISHED = 3
        private const val IMPORT_STATE_FAILED = 4

        // Backups carrying this version are skipped
        const val INVALID_VERSION = -99999
    }
}
