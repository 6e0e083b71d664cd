// Stand-in for Firebase Performance (no registry here serves it): times and logs traces.
package com.google.firebase.perf

import android.util.Log

object FirebasePerformance {
    fun startTrace(name: String) = Trace(name)
}

class Trace(private val name: String) {
    private val start = System.nanoTime()
    private val values = mutableMapOf<String, Any>()
    fun putAttribute(attribute: String, value: String) = values.put(attribute, value)
    fun putMetric(metric: String, value: Long) = values.put(metric, value)
    /**
     * Logs only, where the real trace uploads.
     */
    fun stop() = Log.d("Trace", "$name ${(System.nanoTime() - start) / 1000} us $values")
}
