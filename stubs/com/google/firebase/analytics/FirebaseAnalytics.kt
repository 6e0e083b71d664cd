// Stand-in for Firebase Analytics, which no registry here serves: the calls the app makes are
// logged.
package com.google.firebase.analytics

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log

class FirebaseAnalytics private constructor() {

    fun logEvent(name: String, params: Bundle?) {
        Log.d(TAG, "event $name $params")
    }

    fun setCurrentScreen(activity: Activity, screenName: String?, screenClassOverride: String?) {
        Log.d(TAG, "screen $screenName in ${activity.javaClass.simpleName}")
    }

    companion object {
        private const val TAG = "FirebaseAnalytics"

        fun getInstance(context: Context) = FirebaseAnalytics()
    }
}
