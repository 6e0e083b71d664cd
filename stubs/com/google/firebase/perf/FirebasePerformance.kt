// Stand-in for Firebase Performance Monitoring, which no registry here serves: a trace is timed
// and logged with its attributes and metrics.
package com.google.firebase.perf

import android.os.SystemClock
import android.util.Log

object FirebasePerformance {

    fun startTrace(name: String) = Trace(name)
}

class Trace(private val name: String) {

    private val start = SystemClock.elapsedRealtime()
    private val attributes = mutableMapOf<String, String>()
    private val metrics = mutableMapOf<String, Long>()

    fun putAttribute(attribute: String, value: String) {
        attributes[attribute] = value
    }

    fun putMetric(metricName: String, value: Long) {
        metrics[metricName] = value
    }

    fun stop() {
        Log.d("FirebasePerformance", "$name: ${SystemClock.elapsedRealtime() - start} ms $attributes $metrics")
    }
}
