// Stand-in for Firebase Analytics (no registry here serves it): logs each call.
package com.google.firebase.analytics

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log

object FirebaseAnalytics {
    fun getInstance(context: Context) = this
    /**
     * Logs only; the real one sends events to Firebase.
     */
    fun logEvent(name: String, params: Bundle) = Log.d("Analytics", "$name $params")
    fun setCurrentScreen(activity: Activity, name: String, screenClass: String?) = Log.d("Analytics", "screen $name")
}
